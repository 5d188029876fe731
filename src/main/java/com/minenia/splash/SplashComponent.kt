/*
 * Hosts the splash screen. On create it records the notification command from the intent,
 * subscribes to the app bus, and adds either the terms page or the ad page to the fragment
 * container. Bus events drive the exit: START_MAIN goes straight home, while
 * SPLASH_PERMISSIONS_GRANTED on Huawei devices running M or later first opens a wallpaper chooser,
 * whose result arrives in onActivityResult. Every exit ends in startHomePage, which launches the
 * main activity and finishes this component.
 */
package com.minenia.splash

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.privazo.meter.WallpaperHelper
import com.minenia.base.AppEvents
import com.minenia.base.UiConstants
import inx.app.BaseApp
import inx.common.AbsComponent
import inx.common.bus.BusEvent
import inx.common.bus.BusEventObserver
import inx.common.utils.CommonUtils
import inx.component.IComponent
import inx.phone.PhoneTypeUtils
import inx.settings.AppSettings
import mango.db.R

private const val TAG = "SplashComponent"


open class SplashComponent(component: IComponent) : AbsComponent(component), View.OnClickListener{
	/**
	 * Identity object used only as the cancellation key for the task pool in onDestroy.
	 */
	private val taskTag = Any()
	/**
	 * Is 0 when the intent or the extra is absent; 1 marks a launch from a notification.
	 */
	private var notificationCommand: Int = 0
	private var showingIntro = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_splash_minenia)
		parseIntent(intent)
		initView()
	}

	private fun initView(){
		// Subscribes before any page is added, because both pages finish by posting on this bus.
		BusEventObserver.observe(this, BaseApp.get().bus)
		{ event ->
			onBusEvent(event)
		}

		// The default of 0 makes a first run show the terms; agreeing on that page writes 1.
		val nowVer = AppSettings.getGlobal().readInt("g_sver", 0)
		showingIntro =
			nowVer != 1 ||
				!SplashPermissionUtils.checkPermissionsGranted(activity, AppSettings.SPLASH_PERMISSIONS)
		// With g_sver = 1 and every permission held, the ad page shows; if g_sver = 1 but one
		// permission was revoked, the terms page shows again.
		showFragment(if(showingIntro) SplashTermsFragment() else SplashAdFragment())
	}

	override fun onClick(v: View) {
	}

	private fun showFragment(innerFragment: Fragment){
		supportFragmentManager
			.beginTransaction()
			.add(R.id.fragment_container, innerFragment)
			.commitAllowingStateLoss()
	}

	private fun onBusEvent(busEvent: BusEvent){
		when(busEvent.event){
			AppEvents.START_MAIN ->{
				startHomePage()
			}
			AppEvents.SPLASH_PERMISSIONS_GRANTED ->{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PhoneTypeUtils.isHuaweiManufactured()) {
					var mode = 2
					if (PhoneTypeUtils.isHuaweiManufactured()) {
						mode = 3
					}
					// A false result means no chooser opened, so go home at once; otherwise wait
					// for onActivityResult.
					if (!WallpaperHelper.openWallpaperChooserForResult(activity, mode)) {
						startHomePage()
					}
				} else {
					startHomePage()
				}
			}
		}
	}

	override fun onResume() {
		super.onResume()
	}

	override fun onBackPressed(): Boolean {
		return true
	}

	private fun startHomePage() {
		// Loads the class by name at runtime, so loadClass throws ClassNotFoundException if it is
		// absent.
		val intent = Intent(activity, javaClass.classLoader!!.loadClass("com.ralbelio.cleanmasternew.screen.main.MainActivity"))
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
		startActivity(intent)
		finishSelf()
	}

	override fun onDestroy() {
		super.onDestroy()
		BaseApp.get().taskPool.cancel(taskTag)
	}

	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		// Re-parses so a notification tap while the splash is already open is logged too.
		parseIntent(intent)
	}

	private fun parseIntent(intent: Intent?) {
		notificationCommand = intent?.getIntExtra(UiConstants.KEY_NOTIFICATION_COMMAND, 0)?:0
		if (notificationCommand == 1) { // from notification
			eventLogger.logEvent(UiConstants.EVENT_NOTIFICATION_CLICK)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// For these two request codes, the result is logged per vendor; other vendors log nothing.
		if (requestCode == 4096 || requestCode == 8192) {
			if (PhoneTypeUtils.isHuaweiManufactured()) {
				BaseApp.get().eventLogger.logEvent(if (resultCode == Activity.RESULT_OK) UiConstants.EVENT_WALLPAPER_SETTING_SUCCESS_HUAWEI else UiConstants.EVENT_WALLPAPER_SETTING_FAIL_HUAWEI)
			} else if (PhoneTypeUtils.isXiaomi()) {
				BaseApp.get().eventLogger.logEvent(if (resultCode == Activity.RESULT_OK) UiConstants.EVENT_WALLPAPER_SETTING_SUCCESS_XIAOMI else UiConstants.EVENT_WALLPAPER_SETTING_FAIL_XIAOMI)
			}
		}
		// WallpaperHelper decides whether this result ends the wallpaper flow; false leaves the
		// splash open.
		if (WallpaperHelper.onActivityResult(activity, requestCode, resultCode, data)) {
			startHomePage()
		}
	}
}
