/*
 * Holds one scene's title, summary and visuals; the defaults cover fields the ScenarioUtils
 * factories leave unset, such as the 3000 ms delay.
 */
package com.minenia.scenario

import inx.common.colorRes

import mango.db.R

data class SceneTransition(
    var title: String = "",
    var summary: String? = null,
    var animationResource: Int = R.raw.anim_scan_complete,
    var notificationIconResource: Int = R.drawable.ic_boost_color,
    var repeatAnimation: Boolean = true,
    var delayMs: Long = 3000L,//ms
    var backgroundColor: Int = colorRes(R.color.dd_status_blue),
    var animationPadding: Int = 0
)
