package com.minenia.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Base of the pages shown one at a time in a screen's fragment container; each page gives its
 * layout.
 */
abstract class PagerFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId)
