/*
 * Inflates the inbox layout, puts the list fragment into it once, and asks the activity-scoped
 * view model to reload the messages each time the fragment starts.
 */
package com.renvodex.android.te2.messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

/**
 * The message inbox: hosts [MessagesListFragment] and fetches the messages each time it starts.
 * The host activity implements [MessagesListFragment.MessagesListFragmentListener].
 */
class MessagesModuleFragment : Fragment() {

    /**
     * Scoped to the host activity, so any fragment of that activity that asks by activity scope
     * gets this same instance.
     */
    private val messagesViewModel: MessagesViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_messages_module, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation; after a restore the child fragment manager already holds the
        // list under its tag.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.messages_module_container, MessagesListFragment(), MessagesListFragment.TAG)
                .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart also runs when the user comes back from another screen, so the messages are
        // fetched again then.
        messagesViewModel.getMessages()
    }
}
