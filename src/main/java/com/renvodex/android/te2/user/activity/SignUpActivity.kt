/*
 * Hosts the sign-up form for the multivenue flag passed through createIntent, sets the title and
 * up navigation, and records a sign-up analytics item when created. When the form asks for a brand
 * info module through InfoModulesListener, the module's url opens in a Chrome custom tab, not in a
 * fragment. Every finish plays the slide-out-to-bottom exit.
 */
package com.renvodex.android.te2.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.analytics.UserAnalytics
import com.renvodex.android.te2.user.fragment.signup.InfoModulesListener
import com.renvodex.android.te2.user.fragment.signup.SignUpFragment
import com.renvodex.te2.core.customtab.displayChromeCustomTab
import com.renvodex.te2.core.model.Module

class SignUpActivity : BaseActivity(), InfoModulesListener {

    var isComingFromMultivenue: Boolean = false

    companion object {
        private const val ARGS_IS_MULTIVENUE = "args_is_multivenue"

        fun createIntent(activity: Activity, isComingFromMultivenue: Boolean): Intent {
            return Intent(activity, SignUpActivity::class.java).apply {
                putExtra(ARGS_IS_MULTIVENUE, isComingFromMultivenue)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read from the intent written by createIntent; a missing extra counts as false.
        isComingFromMultivenue = intent.getBooleanExtra(ARGS_IS_MULTIVENUE, false)
        super.onCreate(savedInstanceState)
        setTitle(R.string.te2_user_sign_up_page_title)
        setHomeAsUpEnabled()
        // The flag is handed to the form through newInstance, so the form gets the same value this
        // activity read.
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SignUpFragment.newInstance(isComingFromMultivenue))
                .commit()
        UserAnalytics.sendUserAnalyticsItem(this, UserAnalytics.UserAnalyticsItem.SignUp)
    }

    override fun loadInfoWebFragment(brandInfo: Module) {
        displayChromeCustomTab(this, brandInfo.url)
    }

    /**
     * The transition is set after super.finish so it replaces the default exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_bottom)
    }
}
