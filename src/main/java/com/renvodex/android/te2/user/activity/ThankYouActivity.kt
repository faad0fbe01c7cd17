/*
 * Shows three string resources passed as int extras, for the title, the message and the button
 * text, and closes with RESULT_OK when the button is tapped.
 */
package com.renvodex.android.te2.user.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import com.renvodex.android.te2.user.R

/**
 * A confirmation screen: a title, a message and one button that closes it with RESULT_OK.
 */
class ThankYouActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.te2_user_activity_thank_you)
        // getIntExtra returns 0 when an extra is missing, and setText with resource id 0 throws
        // Resources.NotFoundException. All three ids passed to createIntent must therefore be
        // valid string resources.
        findViewById<TextView>(R.id.thank_you_title_text_view).setText(intent.getIntExtra(EXTRA_TITLE, 0))
        findViewById<TextView>(R.id.thank_you_message_text_view).setText(intent.getIntExtra(EXTRA_MESSAGE, 0))
        findViewById<Button>(R.id.closeButton).apply {
            setText(intent.getIntExtra(EXTRA_BUTTON, 0))
            setOnClickListener {
                // setResult must come before finish for the caller to receive RESULT_OK. Leaving
                // with back returns the default, RESULT_CANCELED.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_MESSAGE = "message"
        private const val EXTRA_BUTTON = "button"

        fun createIntent(context: Context, @StringRes title: Int, @StringRes message: Int, @StringRes button: Int): Intent =
            Intent(context, ThankYouActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_BUTTON, button)
    }
}
