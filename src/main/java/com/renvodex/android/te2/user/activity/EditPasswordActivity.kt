/*
 * createIntent packs the user uuid and the multi-venue flag as extras. onCreate reads only the
 * flag and passes it to the fragment provider; a missing flag reads as false.
 */
package com.renvodex.android.te2.user.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Hosts the change-password form of the edit-profile screen.
 */
class EditPasswordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            addFragmentToContentView(userFragmentProvider.getEditPasswordFragment(intent.getBooleanExtra(EXTRA_IS_MULTIVENUE, false)))
        }
    }

    companion object {
        private const val EXTRA_USER_UUID = "user_id"
        private const val EXTRA_IS_MULTIVENUE = "args_is_multivenue"

        fun createIntent(context: Context, userUuid: String, isComingFromMultiVenue: Boolean): Intent =
            Intent(context, EditPasswordActivity::class.java)
                .putExtra(EXTRA_USER_UUID, userUuid)
                .putExtra(EXTRA_IS_MULTIVENUE, isComingFromMultiVenue)
    }
}
