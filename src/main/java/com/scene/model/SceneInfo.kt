package com.scene.model

import java.io.Serializable

/**
 * One scene to show: its type, a value the scene's texts format (a size, a count), and the key of
 * the module to go back to, set when the result screen is opened.
 */
class SceneInfo(val type: Int, var data: Long = 0L, var backModuleKey: String? = null) : Serializable
