/*
 * Holds integer event codes, each formed as one shared BASE plus a small offset, so that all codes
 * sit in one numeric range. Each code's comment names the notice or request it stands for.
 */
package com.minenia.base

object AppEvents {

    /**
     * The offsets are neither in declaration order nor contiguous: JUNK_LEVEL_CHANGED is BASE + 1
     * = 12_089_301, offset 2 is unused, and WECHAT_RED_PKG jumps to BASE + 990. A new code
     * therefore needs an offset not already taken, or it will equal an existing code.
     */
    private const val BASE = 12_089_300;

    /**
     * 程序启动完成
     */
    const val START_MAIN = BASE + 3;

    /**
     * 首页返回广告通知
     */
    const val HOME_BACK_AD_SHOWN = BASE + 4;

    /**
     * 闪屏页面通知已获得权限
     */
    const val SPLASH_PERMISSIONS_GRANTED = BASE + 5;

    /**
     * 主页面请求省略返回广告
     */
    const val MAIN_REQUEST_SKIP_BACK_AD = BASE + 6;

    /**
     * 垃圾等级发生变化
     */
    const val JUNK_LEVEL_CHANGED = BASE + 1;

    /**
     * 红包点击通知
     */
    const val RED_PACKET_CLICK = BASE + 7;

    /**
     * 微信红包通知
     */
    const val WECHAT_RED_PKG = BASE + 990;

    /**
     * 清理插屏广告展示通知
     */
    const val CLEAN_INTERSTITIAL_AD_SHOWN = BASE + 8;

    /**
     * 请求展示微信红包页面
     */
    const val RED_PACKET_SHOW_REQUEST = BASE + 9;

    /**
     * 请求展示财富页面
     */
    const val MONEY_TAB_SHOW_REQUEST = BASE + 10;

    /**
     * 场景页面插屏广告加载请求
     */
    const val SCENE_INT_AD_LOAD = BASE + 20;

    /**
     * 场景页面插屏广告展示请求
     */
    const val SCENE_INT_AD_SHOW = BASE + 21;
};
