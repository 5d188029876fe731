/*
 * Declares only a private log tag.
 */
package elnorio.base

private const val TAG = "BaseFragment"
