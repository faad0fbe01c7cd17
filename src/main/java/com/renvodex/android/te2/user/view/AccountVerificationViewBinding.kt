package com.renvodex.android.te2.user.view

import android.view.View
import com.renvodex.android.te2.user.R

/**
 * Binds the account-verification screen's "send the email again" link to its presenter.
 */
open class AccountVerificationViewBinding(val root: View, private val presenter: Presenter) {

    interface Presenter {
        fun onRequestSendEmail()
    }

    init {
        root.findViewById<View>(R.id.resendEmailLink).setOnClickListener { presenter.onRequestSendEmail() }
    }
}
