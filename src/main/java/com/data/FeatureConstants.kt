/*
 * Holds one integer constant, CUSTOM_UNLOCKED, for use by other code.
 */
package com.data

object FeatureConstants {
    const val CUSTOM_UNLOCKED = 8670002
}
