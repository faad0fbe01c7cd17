/*
 * Opens on a message passed in as a parcelable extra and shows it through a detail fragment.
 */
package com.renvodex.android.te2.messages

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renvodex.te2.core.model.Message

/** A message's detail on its own screen; [MessagesModule] hands itself in when it is created. */
class MessagesDetailActivity : AppCompatActivity() {

    /**
     * Set from outside, so it stays null until the module assigns it.
     */
    var messagesModule: MessagesModule? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messages_detail)
        // Without the message extra, the screen closes at once.
        val message = intent.getParcelableExtra<Message>(EXTRA_MESSAGE) ?: return finish()
        // Only on first creation; after a re-creation the fragment manager restores the fragment,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.messages_detail_container, MessagesDetailFragment.newInstance(message))
                .commit()
        }
    }

    companion object {
        /**
         * Intent extra key under which the message arrives.
         */
        const val EXTRA_MESSAGE = "EXTRA_MESSAGE"
    }
}
