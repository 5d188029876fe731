/*
 * Opens the screen for a scene's result: start() puts the SceneInfo under extra "k1" and launches
 * this activity, and the createComponent override supplies a ScenarioResultComponent built on the
 * given host.
 */
package com.minenia

import android.app.Activity
import android.content.Intent

import com.minenia.scenario.ScenarioResultComponent
import com.scene.model.SceneInfo

import inx.common.AbsActivity
import inx.component.IComponent

private const val TAG = "scene.ui.activity"

/**
 * Hosts ScenarioResultComponent: the complete scene of the SceneInfo under extra "k1".
 */
class ScenarioResultActivity : AbsActivity() {

    override fun createComponent(host: IComponent): IComponent = ScenarioResultComponent(host)

    companion object {
        @JvmStatic
        fun start(activity: Activity, sceneInfo: SceneInfo) {
            // Unlike ScenarioActivity.createIntent, no NEW_TASK flag is added, so the caller must
            // pass an Activity rather than an application context.
            activity.startActivity(Intent(activity, ScenarioResultActivity::class.java).putExtra("k1", sceneInfo))
        }
    }
}
