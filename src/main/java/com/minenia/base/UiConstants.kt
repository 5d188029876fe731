/*
 * Collects the string IDs used for statistics counting, together with a few integer codes and
 * Intent extra keys, all as compile-time constants. The string IDs fall into families by prefix:
 * ev_ for events, pg_ for page entries and dialogs, clk_ for clicks, and tab_main_ for main-page
 * clicks. The integer groups are the three junk levels 99880 to 99882, the two notification
 * commands 1 and 3, and the coins tab index 1. Code that compares these values cannot tell apart
 * two constants that share a value, so each new ID needs a value not already used here.
 */
package com.minenia.base

/**
 * The Intent keys here, k1_1, k1_2 and k3_1, differ from the plain "k1" extra that
 * ScenarioActivity and ScenarioResultActivity use for the SceneInfo, so both kinds can travel on
 * one Intent without overwriting each other.
 */
object UiConstants {

    /**
     * APP 统计计数用的事件ID开始
     */
    const val EVENT_APP_START_MODULE = "ev_app_stmd";

    /**
     * Shares the ev_app_ prefix with EVENT_APP_START_MODULE above, but the two values differ, so
     * each one is counted under its own ID.
     */
    const val EVENT_APP_BOOT = "ev_app_boot";

    // 引导页面

    const val EVENT_APP_STATISTIC_CALLED = "ev_appstat_main";

    /**
     * From here to the battery entry, each ID begins with ev_appstat_ and is followed by a short
     * tag, for example ovl, wpp or ntf.
     */
    const val EVENT_APP_STATISTIC_OVERLAY = "ev_appstat_ovl";

    /**
     * The YES and NO variants differ only by a _yes or _no suffix on the same stem.
     */
    const val EVENT_APP_STATISTIC_WALLPAPER_YES = "ev_appstat_wpp_yes";

    const val EVENT_APP_STATISTIC_WALLPAPER_NO = "ev_appstat_wpp_no";

    /**
     * The notification pair is declared NO before YES, the reverse of the wallpaper pair above.
     * Match these pairs by name, not by their position in the file.
     */
    const val EVENT_APP_STATISTIC_NOTIFICATION_NO = "ev_appstat_ntf_no";

    const val EVENT_APP_STATISTIC_NOTIFICATION_YES = "ev_appstat_ntf_yes";

    /**
     * Within the ev_appstat_ group, this is the only entry with no yes or no counterpart.
     */
    const val EVENT_APP_STATISTIC_BATTERY_IGNORE = "ev_appstat_battign";

    /**
     * 垃圾等级最低
     */
    const val JUNK_LEVEL_LOW = 99880;

    /**
     * 垃圾等级中等
     */
    const val JUNK_LEVEL_MID = 99881;

    /**
     * 垃圾等级最高
     */
    const val JUNK_LEVEL_HIGH = 99882;

    /**
     * Intent 参数：类型
     */
    const val KEY_TYPE = "k1_1";

    /**
     * Intent 参数：返回时的 Intent
     */
    const val KEY_BACK_INTENT = "k1_2";

    /**
     * Intent 参数：通知命令
     */
    const val KEY_NOTIFICATION_COMMAND = "k3_1";

    /**
     * 通知命令：加速
     */
    const val NOTIFICATION_COMMAND_BOOST = 1;

    /**
     * 通知命令：显示金币
     */
    const val NOTIFICATION_COMMAND_SHOW_COINS = 3;

    /**
     * 金币 tab 的索引
     */
    const val UI_TAB_INDEX_COINS = 1;

    /**
     * 闪屏页面进入
     */
    const val PAGE_SPLASH_TERMS = "pg_sp_tms";

    /**
     * 闪屏页广告进入
     */
    const val PAGE_SPLASH_AD = "pg_sp_ad";

    /**
     * 闪屏页穿山甲页面进入
     */
    const val PAGE_SPLASH_TT = "pg_sp_tt";

    /**
     * 主页面进入
     */
    const val PAGE_MAIN = "pg_main";

    /**
     * 退出弹窗
     */
    const val PAGE_DLG_EXIT = "pg_dlg_exit";

    /**
     * 首页进入
     */
    const val PAGE_HOME = "pg_home";

    /**
     * 特定清理页面进入
     */
    const val PAGE_SPECIFIC_CLEAN = "pg_spec_cln";

    /**
     * 信息流列表页面进入
     */
    const val PAGE_INFO_FLOW = "pg_infl";

    /**
     * 测试页面进入
     */
    const val PAGE_TEST_1 = "pg_tst1";

    /**
     * 清理跳转页面进入
     */
    const val PAGE_CLEANING = "pg_clning";

    /**
     * 清理结果页面进入
     */
    const val PAGE_CLEAN_RESULT = "pg_cln_res";

    /**
     * APP快捷启动页面进入
     */
    const val PAGE_SHORTCUT = "pg_shortcut";

    /**
     * APP管理页面进入
     */
    const val PAGE_APP_MANAGER = "pg_apmgr";

    /**
     * 视频清理页面进入
     */
    const val PAGE_VIDEO_CLEAN = "pg_vdcln";

    /**
     * APK清理页面进入
     */
    const val PAGE_APK_CLEANER = "pg_apkcln";

    /**
     * 微信清理页面进入
     */
    const val PAGE_WECHAT_CLEAN = "pg_wccln";

    /**
     * 安全扫描页面进入
     */
    const val PAGE_SAFE_SCAN = "pg_sfsc";

    /**
     * 垃圾清理页面进入
     */
    const val PAGE_JUNK_CLEAN = "pg_jkcln";

    /**
     * 设置页面进入
     */
    const val PAGE_SETTINGS = "pg_sett";

    /**
     * 场景页面进入
     */
    const val PAGE_SCENARIO = "pg_sc1";

    /**
     * 场景结果页面进入
     */
    const val PAGE_SCENARIO_RESULT = "pg_sc1_res";

    /**
     * 开启运行必要权限引导页面
     */
    const val PAGE_PERM_GUIDE = "pg_pm_gd";

    /**
     * 开启运行必要权限引导页面
     */
    const val PAGE_PERM_GUIDE_2 = "pg_pm_gd2";

    /**
     * 文件列表页面进入
     */
    const val PAGE_FILE_LIST = "pg_flst";

    /**
     * 微信红包通知弹窗
     */
    const val PAGE_DLG_RED_PACKET_NOTIFICATION = "pg_dlg_wcrpntf";

    /**
     * 意见反馈页面进入
     */
    const val PAGE_FEEDBACK = "pg_feedback";

    /**
     * 桌面引导弹窗
     */
    const val PAGE_DLG_WALLPAPER = "pg_dlg_wallpaper";

    /**
     * 桌面引导弹窗显示
     */
    const val EVENT_WALLPAPER_DIALOG_SHOW = "ev_dlg_wp_show";

    /**
     * 桌面引导弹窗确认
     */
    const val EVENT_WALLPAPER_DIALOG_POSITIVE = "ev_dlg_wp_ok";

    /**
     * 桌面引导弹窗取消
     */
    const val EVENT_WALLPAPER_DIALOG_NEGATIVE = "ev_dlg_wp_no";

    /**
     * 主页面分支，tab的首页点击
     */
    const val CLICK_MAIN_TAB_HOME = "tab_main_hm";

    /**
     * 主页面分支，tab的特定清理点击
     */
    const val CLICK_MAIN_TAB_SPECIFIC_CLEAN = "tab_main_sc";

    /**
     * 主页面分支，tab的信息流列表点击
     */
    const val CLICK_MAIN_TAB_INFO_FLOW = "tab_main_if";

    /**
     * 主页面分支，tab的收益点击
     */
    const val CLICK_MAIN_TAB_MONEY = "tab_main_mn";

    /**
     * Uses the tab_main_ prefix like the tab clicks around it. CLICK_MAIN_COIN,
     * CLICK_MAIN_SETTINGS and CLICK_MAIN_WALLPAPER below use the same prefix, so the prefix alone
     * does not mark a click as a tab click.
     */
    const val CLICK_MAIN_TAB_TEST = "tab_main_tst";

    /**
     * 主页面分支，金币点击
     */
    const val CLICK_MAIN_COIN = "tab_main_coin";

    /**
     * 主页面分支，设置点击
     */
    const val CLICK_MAIN_SETTINGS = "tab_main_sett";

    /**
     * 引导桌面点击
     */
    const val CLICK_MAIN_WALLPAPER = "tab_main_guide";

    /**
     * 首页引导设置壁纸点击
     */
    const val EVENT_HOME_GUIDE_CLICK_WALLPAPER = "ev_hm_gdclk_wp";

    /**
     * 引导开启微信拆包通知点击
     */
    const val EVENT_HOME_GUIDE_CLICK_WECHAT_NOTIFICATION = "ev_hm_gdclk_wcrp";

    /**
     * 首页点击余额
     */
    const val CLICK_HOME_BALANCE = "clk_hm_blc";

    /**
     * 首页点击清理
     */
    const val CLICK_HOME_CLEAN_NOW = "clk_hm_cln_now";

    /**
     * 首页点击安全
     */
    const val CLICK_HOME_SAFE_SCAN = "clk_hm_sscn";

    /**
     * 首页点击加速
     */
    const val CLICK_HOME_BOOST = "clk_hm_bst";

    /**
     * 首页的加速结果最优
     */
    const val EVENT_HOME_BOOST_RESULT_OK = "ev_hm_bst_resok";

    /**
     * 首页的加速结果警告
     */
    const val EVENT_HOME_BOOST_RESULT_WARN = "ev_hm_bst_reswarn";

    /**
     * 首页的加速超时
     */
    const val EVENT_HOME_BOOST_TIMEOUT = "ev_hm_bst_tmot";

    /**
     * 首页的垃圾结果最优
     */
    const val EVENT_HOME_JUNK_RESULT_OK = "ev_hm_jk_resok";

    /**
     * 首页的垃圾结果警告
     */
    const val EVENT_HOME_JUNK_RESULT_WARN = "ev_hm_jk_reswarn";

    /**
     * 首页的安全结果最优
     */
    const val EVENT_HOME_SAFE_SCAN_RESULT_OK = "ev_hm_sscn_resok";

    /**
     * 首页的安全结果警告
     */
    const val EVENT_HOME_SAFE_SCAN_RESULT_WARN = "ev_hm_sscn_reswarn";

    /**
     * 首页的安全结果信息
     */
    const val EVENT_HOME_SAFE_SCAN_RESULT_INFO = "ev_hm_sscn_resinf";

    /**
     * 安全扫描的结果最优
     */
    const val EVENT_SAFE_SCAN_RESULT_OK = "ev_sscn_resok";

    /**
     * 安全扫描的结果警告
     */
    const val EVENT_SAFE_SCAN_RESULT_WARN = "ev_sscn_reswarn";

    /**
     * 通知点击
     */
    const val EVENT_NOTIFICATION_CLICK = "ev_ntf_clk";

    // 事件点击

    /**
     * 文件列表-清理点击
     */
    const val CLICK_FILE_LIST_CLEAR = "clk_flst_clr";

    /**
     * 微信清理-清理点击
     */
    const val CLICK_WECHAT_CLEAN_CLEAR = "clk_wccln_clr";

    /**
     * APK清理-清理点击
     */
    const val CLICK_APK_CLEANER_CLEAR = "clk_apkcln_clr";

    /**
     * 视频清理-清理点击
     */
    const val CLICK_VIDEO_CLEAN_CLEAR = "clk_vdcln_clr";

    /**
     * APP管理-清理点击
     */
    const val CLICK_APP_MANAGER_CLEAR = "clk_apmgr_clr";

    /**
     * 垃圾清理-清理点击
     */
    const val CLICK_JUNK_CLEAN_CLEAR = "clk_jkcln_clr";

    /**
     * 安全扫描-清理点击
     */
    const val CLICK_SAFE_SCAN_CLEAR = "clk_sfsc_clr";

    // 设置页面点击

    /**
     * 自启动权限
     */
    const val CLICK_SETTINGS_PERM_AUTO_RUN = "clk_sett_perm_arun";

    /**
     * 浮层窗口权限
     */
    const val CLICK_SETTINGS_PERM_OVERLAY = "clk_sett_perm_ovl";

    /**
     * 更改系统壁纸权限
     */
    const val CLICK_SETTINGS_WALLPAPER = "clk_sett_perm_wpp";

    /**
     * 通知栏权限
     */
    const val CLICK_SETTINGS_NOTIFICATION_LISTENER = "clk_sett_perm_notify";

    /**
     * 内存读写权限
     */
    const val CLICK_SETTINGS_PERM_EXTERNAL_STORAGE = "clk_sett_perm_extstr";

    /**
     * 位置信息权限
     */
    const val CLICK_SETTINGS_PERM_LOCATION = "clk_sett_perm_loc";

    /**
     * 手机信息权限
     */
    const val CLICK_SETTINGS_PERM_PHONE_STATE = "clk_sett_perm_phst";

    /**
     * 隐私政策
     */
    const val CLICK_SETTINGS_PRIVACY = "clk_sett_perm_prvc";

    /**
     * 用户协议
     */
    const val CLICK_SETTINGS_EULA = "clk_sett_perm_eula";

    /**
     * 意见反馈
     */
    const val CLICK_SETTINGS_FEEDBACK = "clk_sett_perm_feedback";

    /**
     * 设置页面加速快捷键点击
     */
    const val CLICK_SETTINGS_BOOST_NOW_SHORTCUT = "clk_sett_bstsc";

    /**
     * 快捷方式启动
     */
    const val EVENT_SHORTCUT_START = "ev_stc_st";
    // 快捷方式已安装
    const val EVENT_SHORTCUT_INSTALLED = "ev_stc_isd";

    /**
     * 特定垃圾微信垃圾存在的事件
     */
    const val EVENT_SPEC_CLEAN_WECHAT_EXIST = "ev_spec_wc_ext";

    /**
     * 特定垃圾微信垃圾不存在的事件
     */
    const val EVENT_SPEC_CLEAN_WECHAT_NOT_EXIST = "ev_spec_wc_na";

    /**
     * 特定垃圾APK垃圾存在的事件
     */
    const val EVENT_SPEC_CLEAN_APK_EXIST = "ev_spec_apk_ext";

    /**
     * 特定垃圾APK垃圾不存在的事件
     */
    const val EVENT_SPEC_CLEAN_APK_NOT_EXIST = "ev_spec_apk_na";

    /**
     * 特定垃圾视频垃圾存在的事件
     */
    const val EVENT_SPEC_CLEAN_VIDEO_EXIST = "ev_spec_vid_ext";

    /**
     * 特定垃圾视频垃圾不存在的事件
     */
    const val EVENT_SPEC_CLEAN_VIDEO_NOT_EXIST = "ev_spec_vid_na";

    /**
     * 特定垃圾微信点击
     */
    const val CLICK_SPEC_CLEAN_WECHAT = "clk_spec_wct";

    /**
     * 特定垃圾APK点击
     */
    const val CLICK_SPEC_CLEAN_APK = "clk_spec_apk";

    /**
     * 特定垃圾视频点击
     */
    const val CLICK_SPEC_CLEAN_VIDEO = "clk_spec_vid";

    /**
     * 特定垃圾垃圾清理点击
     */
    const val CLICK_SPEC_CLEAN_JUNK = "clk_spec_jk";

    /**
     * 特定垃圾安全扫描点击
     */
    const val CLICK_SPEC_CLEAN_SAFE_SCAN = "clk_spec_sscn";

    /**
     * 壁纸读取成功
     */
    const val EVENT_WALLPAPER_READ_SUCCESS = "ev_wp_rd_s";
    // 壁纸读取失败
    const val EVENT_WALLPAPER_READ_FAIL = "ev_wp_rd_f";
    // 壁纸文件读取成功
    const val EVENT_WALLPAPER_FILE_READ_SUCCESS = "ev_wp_f_rd_s";
    // 壁纸设置页面显示
    const val EVENT_WALLPAPER_SETTING_SHOW = "ev_wp_set_show";
    // 壁纸设置页面显示异常
    const val EVENT_WALLPAPER_SETTING_SHOW_ERROR = "ev_wp_set_showerr";

    /**
     * Each vendor-specific variant is the EVENT_WALLPAPER_SETTING_SHOW value with an underscore
     * and a vendor tag appended. The FAIL and SUCCESS setting events below follow the same
     * pattern.
     */
    const val EVENT_WALLPAPER_SETTING_SHOW_HUAWEI = "ev_wp_set_show_huawei";
    /**
     * With the line above, these are the only two show-event variants. The FAIL and SUCCESS events
     * below carry the same two vendor suffixes.
     */
    const val EVENT_WALLPAPER_SETTING_SHOW_XIAOMI = "ev_wp_set_show_xiaomi";

    // 微信弹窗显示
    const val EVENT_WECHAT_RED_PACKET_DIALOG_SHOW = "ev_dlg_wcrp_show";

    // 微信弹窗OK
    const val EVENT_WECHAT_RED_PACKET_DIALOG_POSITIVE = "ev_dlg_wcrp_ok";

    // 微信弹窗NO
    const val EVENT_WECHAT_RED_PACKET_DIALOG_NEGATIVE = "ev_dlg_wcrp_no";

    // 壁纸设置失败
    const val EVENT_WALLPAPER_SETTING_FAIL = "ev_wp_set_f";

    // 壁纸设置失败
    const val EVENT_WALLPAPER_SETTING_FAIL_XIAOMI = "ev_wp_set_f_xiaomi";

    // 壁纸设置失败
    const val EVENT_WALLPAPER_SETTING_FAIL_HUAWEI = "ev_wp_set_f_huawei";

    // 壁纸设置成功
    const val EVENT_WALLPAPER_SETTING_SUCCESS = "ev_wp_set_s";

    // 壁纸设置成功
    const val EVENT_WALLPAPER_SETTING_SUCCESS_XIAOMI = "ev_wp_set_s_xiaomi";

    // 壁纸设置成功
    const val EVENT_WALLPAPER_SETTING_SUCCESS_HUAWEI = "ev_wp_set_s_huawei";

    // 壁纸文件保存失败
    const val EVENT_WALLPAPER_FILE_SAVE_FAIL = "ev_wp_f_s_f";
    // 壁纸文件保存成功
    const val EVENT_WALLPAPER_FILE_SAVE_SUCCESS = "ev_wp_f_s_s";

    // 垃圾扫描有问题
    const val EVENT_LEORIC_ERROR = "ev_leoric_e";

    /**
     * 场景完成，由返回键关闭
     */
    const val EVENT_SCENE_FINISH_BY_BACK_KEY = "ev_sc_fbbk";

    /**
     * 场景完成，由关闭按钮关闭
     */
    const val EVENT_SCENE_FINISH_BY_CLOSE_BUTTON = "ev_sc_fbcls";

    /**
     * 权限被确定
     */
    const val EVENT_SPLASH_PERMISSIONS_GRANTED = "ev_sp_prm_gd";

    /**
     * 广告加载开始
     */
    const val EVENT_SPLASH_AD_LOAD_START = "ev_sp_ad_ldst";
    /**
     * 广告加载成功
     */
    const val EVENT_SPLASH_AD_LOAD_SUCCESS = "ev_sp_ad_ldsuc";
    /**
     * 广告加载返回
     */
    const val EVENT_SPLASH_AD_LOAD_RETURN = "ev_sp_ad_ldrt";

    /**
     * 广告加载超时
     */
    const val EVENT_SPLASH_AD_LOAD_TIMEOUT = "ev_sp_ad_ldtmot";

    /**
     * 广告加载错误
     */
    const val EVENT_SPLASH_AD_LOAD_ERROR = "ev_sp_ad_lderr";

    /**
     * 广告展开
     */
    const val EVENT_SPLASH_AD_IMPRESSION = "ev_sp_ad_imp";

    /**
     * 广告跳过
     */
    const val EVENT_SPLASH_AD_SKIP = "ev_sp_ad_sk";

    /**
     * 广告点击
     */
    const val EVENT_SPLASH_AD_CLICK = "ev_sp_ad_clk";
}
