/*
 * Declares an empty class with no fields, state or behaviour of its own.
 */
package android.os.vo

class InviteItem
