/*
 * Reads the slide-out flag and an optional prefilled email from the intent that createIntent
 * builds. It adds the form fragment on first creation only. It sends the forgot-password analytics
 * item on every onCreate, including recreations.
 */
package com.renvodex.android.te2.user.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.analytics.UserAnalytics

/**
 * Hosts the forgot-password form; its result (RESULT_OK once the password is reset) goes back to
 * the sign-in screen.
 */
class ForgotPasswordActivity : BaseActivity() {

    private var slidesOut = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read on every creation, not only the first, because finish still needs it after a
        // rotation.
        slidesOut = intent.getBooleanExtra(EXTRA_SLIDES_OUT, false)
        if (savedInstanceState == null) {
            addFragmentToContentView(userFragmentProvider.getForgotPasswordFragment(intent.getStringExtra(EXTRA_EMAIL)))
        }
        // This sits outside the savedInstanceState check, so a configuration change sends the item
        // again.
        UserAnalytics.sendUserAnalyticsItem(this, UserAnalytics.UserAnalyticsItem.ForgotPassword)
    }

    /**
     * A screen opened with the slide-up animation leaves with the slide-down one.
     */
    override fun finish() {
        super.finish()
        // Calling overridePendingTransition right after finish sets the exit animation. When
        // slidesOut is false, the default transition stays.
        if (slidesOut) overridePendingTransition(R.anim.stay, R.anim.slide_out_bottom)
    }

    companion object {
        private const val EXTRA_SLIDES_OUT = "slidesOut"
        private const val EXTRA_EMAIL = "email"
        private const val EXTRA_IS_MULTIVENUE = "args_is_multivenue"

        /**
         * email may be null, and the fragment provider then receives null.
         */
        fun createIntent(context: Context, slidesOut: Boolean, email: String?, isComingFromMultivenue: Boolean): Intent =
            Intent(context, ForgotPasswordActivity::class.java)
                .putExtra(EXTRA_SLIDES_OUT, slidesOut)
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_IS_MULTIVENUE, isComingFromMultivenue)
    }
}
