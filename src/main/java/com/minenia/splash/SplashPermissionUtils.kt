/*
 * Wraps runtime permission checks for the splash flow. The checkPermission overloads ask through
 * RxPermissions and turn the one combined result into hasGranted or hasDenied, with request errors
 * treated as a denial, and they dispose the request when the activity's decor view detaches. The
 * checkPermissionsGranted overloads answer at once from the current grant state or from a
 * grant-results array, treating everything as granted below Android M.
 */
package com.minenia.splash

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import inx.app.BaseApp

object SplashPermissionUtils {
	fun checkPermission(activity: FragmentActivity, onGrantedPermissionListener: OnGrantedPermissionListener?, vararg permission: String) {
		// A finishing activity gets no request, and the listener is never called.
		if (activity.isFinishing) {
			return
		}
		// The combined result is true only if every permission is granted; with one denied,
		// hasDenied runs.
		val disposable = RxPermissions(activity).request(*permission)
			.onErrorReturn { false }
			.onTerminateDetach()
			.subscribe({
				if (it) {
					onGrantedPermissionListener?.hasGranted()
				} else {
					onGrantedPermissionListener?.hasDenied()
				}
			}, {
				// Upstream errors already became false, so this runs only when a listener callback
				// throws.
				BaseApp.get().eventLogger.reportError(it)
			})
		// Dispose the request once the window is detached
		activity.window.decorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
			override fun onViewDetachedFromWindow(v: View?) {
				disposable?.dispose()
			}

			override fun onViewAttachedToWindow(v: View?) {
			}
		})
	}

	fun checkPermission(activity: FragmentActivity, onGrantedPermissionListener: OnGrantedPermissionListener?, autoDealOnDenied: Boolean, vararg permission: String) {
		if (activity.isFinishing) {
			return
		}
		val disposable = RxPermissions(activity).request(*permission)
			.onErrorReturn { false }
			.onTerminateDetach()
			.subscribe({
				if (it) {
					onGrantedPermissionListener?.hasGranted()
				} else {
					onGrantedPermissionListener?.hasDenied()
				}
			}, {
				BaseApp.get().eventLogger.reportError(it)
			})
		// Dispose the request once the window is detached
		activity.window.decorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
			override fun onViewDetachedFromWindow(v: View?) {
				disposable?.dispose()
			}

			override fun onViewAttachedToWindow(v: View?) {
			}
		})
	}

	@JvmStatic
	fun requestPermissions(fragment: Fragment, permissions: Array<String>, requestCode: Int) {
		// Results go to the fragment's onRequestPermissionsResult.
		fragment.requestPermissions(permissions, requestCode)
	}

	@JvmStatic
	fun requestPermissions(context: Activity, permissions: Array<String>, requestCode: Int) {
		if ((context as Any) is Fragment) {
			context.requestPermissions(permissions, requestCode)
		} else {
			context.requestPermissions(permissions, requestCode)
		}
	}

	fun checkPermissionsGranted(context: Context?, permission: String?): Boolean {
		// Below M, permissions are granted at install, so this returns true without checking, even
		// for null arguments.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// On M and later, a null context or permission throws here.
			if (ContextCompat.checkSelfPermission(context!!, permission!!) != PackageManager.PERMISSION_GRANTED) {
				return false
			}
		}
		return true
	}

	fun checkPermissionsGranted(context: Context, permissions: Array<String>): Boolean {
		// An empty array passes the loop and returns true.
		for (s in permissions) {
			if (!checkPermissionsGranted(context, s)) {
				return false
			}
		}
		return true
	}

	/**
	 * Only PERMISSION_DENIED fails: [0, -1] gives false, while [0, 0] or an empty array gives
	 * true.
	 */
	fun checkPermissionsGranted(grantResults: IntArray): Boolean {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true
		}
		for (i in grantResults) {
			if (i == PackageManager.PERMISSION_DENIED) {
				return false
			}
		}
		return true
	}

	interface OnGrantedPermissionListener {
		fun hasDenied()

		fun hasGranted()
	}
}
