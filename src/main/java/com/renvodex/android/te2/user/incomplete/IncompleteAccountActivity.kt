/*
 * Hosts the incomplete-account screen: callers start it with a user UUID as an Intent extra, and
 * on first creation it reads that extra and installs an IncompleteAccountFragment built from it.
 */
package com.renvodex.android.te2.user.incomplete

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renvodex.android.te2.user.R

/**
 * For viewing an "incomplete account" to the user which prompts to complete their profile
 */
class IncompleteAccountActivity : AppCompatActivity() {
    companion object {
        const val ARGS_USER_UUID = "ARGS_USER_UUID"

        /**
         * Convenience for callers that don't need to change the Intent before starting it.
         */
        fun createAndStart(context: Context, uuidString: String) {
            context.startActivity(createIntent(context, uuidString))
        }

        fun createIntent(context: Context, uuidString: String): Intent {
            val intent = Intent(context, IncompleteAccountActivity::class.java)
            intent.putExtra(ARGS_USER_UUID, uuidString)
            return intent
        }
    }

    lateinit var uuid: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.incomplete_account_activity)

        // On recreation the fragment manager restores the fragment with its own arguments, so this
        // block is skipped and uuid is not set here.
        if (savedInstanceState == null) {
            uuid = intent.getStringExtra(ARGS_USER_UUID)
                    ?: throw IllegalStateException("missing UUID String")

            // commitNow applies the replace before onCreate returns.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, IncompleteAccountFragment.newInstance(uuid))
                    .commitNow()
        }
    }

    override fun onBackPressed() {
        // Don't allow the user to go back.
    }
}
