/*
 * Builds each password screen by handing straight to that fragment's newInstance factory, passing
 * through the multi-venue flag or the email prefill.
 */
package com.renvodex.android.te2.user.provider

import com.renvodex.android.te2.user.fragment.EditPasswordFragment
import com.renvodex.android.te2.user.fragment.ForgotPasswordFragment
import com.renvodex.android.te2.user.fragment.ResetPasswordFragment

/**
 * Default implementation of user fragment provider.
 */
class DefaultUserFragmentProvider : UserFragmentProvider {
    override fun getEditPasswordFragment(isComingFromMultiVenue: Boolean) =
            EditPasswordFragment.newInstance(isComingFromMultiVenue)

    override fun getResetPasswordFragment() =
            ResetPasswordFragment.newInstance()

    /**
     * The email may be null and is handed to the fragment unchanged.
     */
    override fun getForgotPasswordFragment(email: CharSequence?) =
            ForgotPasswordFragment.newInstance(email)

}
