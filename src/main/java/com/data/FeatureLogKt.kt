@file:JvmName("FeatureLogKt")

package com.data

/**
 * Private to this file; FeatureUtils and BaseWatch declare their own TAG.
 */
private const val TAG = "feature.log"
