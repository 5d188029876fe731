package com.minenia.splash

import android.os.Bundle
import android.view.View

import com.minenia.base.AppEvents
import com.minenia.base.AppUtils
import com.minenia.base.PagerFragment

import inx.app.BaseApp
import inx.common.onClick
import inx.settings.AppSettings

import mango.db.R

/**
 * File-private, so it does not clash with TAG in other splash files.
 */
private const val TAG = "splash.ui.terms"

/**
 * The first-run page: the terms with links to the privacy policy and the user agreement. Agreeing
 * stores g_sver = 1 and asks for the splash permissions; the answer goes to SplashComponent on the
 * app bus.
 */
class SplashTermsFragment : PagerFragment(R.layout.fragment_splash_terms) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.splashTermsPrivacy).onClick {
            AppUtils.startPrivacyPolicy(requireContext())
        }
        view.findViewById<View>(R.id.splashTermsAgreement).onClick {
            AppUtils.startUserAgreement(requireContext())
        }
        view.findViewById<View>(R.id.splashTermsAgree).onClick {
            agree()
        }
    }

    private fun agree() {
        AppSettings.getGlobal().writeInt("g_sver", 1)
        SplashPermissionUtils.checkPermission(requireActivity(), object : SplashPermissionUtils.OnGrantedPermissionListener {
            override fun hasGranted() {
                BaseApp.get().bus.post(AppEvents.SPLASH_PERMISSIONS_GRANTED)
            }

            override fun hasDenied() {
                BaseApp.get().bus.post(AppEvents.START_MAIN)
            }
        }, *AppSettings.SPLASH_PERMISSIONS)
    }
}
