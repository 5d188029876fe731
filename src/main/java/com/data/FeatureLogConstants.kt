/*
 * Collects the short string names used as analytics event names and keys; changing a value changes
 * what is reported under it.
 */
package com.data

object FeatureLogConstants {
    /**
     * Boot and package-replaced names come first, then service and scene lifecycle names.
     */
    const val EVENT_CNODE_BOOT_COMPLETED = "ev_cnode_bt_comp"
    const val EVENT_ACTION_BOOT_COMPLETED = "ev_act_bt_comp"
    const val EVENT_ACTION_PACKAGE_REPLACED = "ev_act_pkg_rep"

    const val EVENT_S1_START = "ev_s1_start"
    const val EVENT_S1_CREATED_BY_DELETE_INTENT = "ev_s1_crbds"

    const val EVENT_S1_COMMAND = "ev_s1_cmd"

    const val EVENT_S1_DESTROYED = "ev_s1_ds"
    const val EVENT_SCENE_START_INVOKED = "ev_sc_actst_inv"
    const val EVENT_SCENE_START_INVOKE_SUCCEED = "ev_sc_actst_invs"

    const val EVENT_SCENE_START_RESUMED = "ev_sc_actst_rsm"

    const val EVENT_SCENE_DESTROYED = "ev_sc_actdst"
    const val EVENT_SCENE_START_DELIVERED = "ev_sc_actst_dlv"
    const val EVENT_SCENE_START_DELIVER_FAILED = "ev_sc_actst_dlvf"

    const val EVENT_SCENE_START_SUCCEED = "ev_sc_actst_sec"
    const val EVENT_SCENE_FULL_AD_LOAD = "ev_sc_fad_ld"

    const val EVENT_SCENE_FULL_AD_IMPRESSION = "ev_sc_fad_imp"

    const val EVENT_SCENE_FULL_AD_CLICK = "ev_sc_fad_clk"
    const val EVENT_SCENE_FULL_AD_CLOSED = "ev_sc_fad_cls"

    /**
     * These five are the names FeatureLog passes to the event logger: service error, scene ad,
     * scene show, safe request and page click.
     */
    const val SERVICE_TASK_ERROR = "task_service_error"
    const val SCENE_TASK_AD = "task_scene_ad"
    const val SCENE_TASK_SHOW = "task_scene_show"
    const val SAFE_TASK = "task_safe"
    const val SCENE_PAGE_CLICK = "task_page_click"

    const val ACTION_SCREENCHECKER_ON = "act_sc_on"
    const val ACTION_SCREENCHECKER_OFF = "act_sc_off"

    //=================AUDIO FOCUS====================
    const val EVENT_AUDIOFOCUS_GAIN = "ev_af_gain"
    /**
     * One name for each of the four audio focus change kinds: gain, loss, transient loss, and
     * transient loss that may duck.
     */
    const val EVENT_AUDIOFOCUS_LOSS = "ev_af_loss"
    const val EVENT_AUDIOFOCUS_LOSS_TRANSIENT = "ev_af_loss_t"
    const val EVENT_AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK = "ev_af_loss_tcd"

    //====================PREFERENCE======================
    const val SCREENCHECKER_ENABLED = "sc_enabled"
}
