/*
 * Opened by createAndStart with a user uuid extra. onCreate passes that uuid to
 * EditProfileFragment.newInstance together with false and true.
 */
package com.renvodex.android.te2.user.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.renvodex.android.te2.user.fragment.EditProfileFragment

/**
 * Hosts the edit-profile form for a user who must complete the profile.
 */
class EditProfileActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // The !! throws NullPointerException if the activity starts without user_id.
            // createAndStart always adds it, since its uuid parameter is non-null.
            addFragmentToContentView(EditProfileFragment.newInstance(intent.getStringExtra(EXTRA_USER_UUID)!!, false, true))
        }
    }

    companion object {
        private const val EXTRA_USER_UUID = "user_id"

        fun createAndStart(context: Context, userUuid: String) {
            context.startActivity(Intent(context, EditProfileActivity::class.java).putExtra(EXTRA_USER_UUID, userUuid))
        }
    }
}
