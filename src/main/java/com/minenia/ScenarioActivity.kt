package com.minenia

import android.content.Context
import android.content.Intent

import com.minenia.scenario.ScenarioComponent
import com.scene.model.SceneInfo

import inx.common.AbsActivity
import inx.component.IComponent

/**
 * Same tag value as in ScenarioResultActivity.kt, so one log filter catches both screens.
 */
private const val TAG = "scene.ui.activity"

/**
 * Hosts ScenarioComponent: the start scene of the SceneInfo under extra "k1".
 */
class ScenarioActivity : AbsActivity() {

    override fun createComponent(host: IComponent): IComponent = ScenarioComponent(host)

    companion object {
        /**
         * Opens the start scene of [sceneInfo]; NEW_TASK, as it is also started from the
         * application context (the scene notification).
         */
        @JvmStatic
        fun createIntent(context: Context, sceneInfo: SceneInfo): Intent =
            Intent(context, ScenarioActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("k1", sceneInfo)
    }
}
