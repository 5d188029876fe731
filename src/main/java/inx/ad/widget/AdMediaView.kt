/*
 * Holds only a private log tag constant; the file declares nothing else.
 */
package inx.ad.widget

private const val TAG = "AdMediaView"
