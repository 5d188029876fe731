/*
 * An activity with no logic of its own: AbsActivity builds SplashComponent through createComponent
 * and forwards every lifecycle callback to it, and name labels the page "splash".
 */
package com.minenia

import com.minenia.splash.SplashComponent

import inx.common.AbsActivity
import inx.component.IComponent

private const val TAG = "splash.ui.activity"

/**
 * The launcher: hosts SplashComponent (terms on the first run, the ad page later, then home).
 */
class SplashActivity : AbsActivity() {

    override val name: String
        get() = "splash"

    override fun createComponent(host: IComponent): IComponent = SplashComponent(host)
}
