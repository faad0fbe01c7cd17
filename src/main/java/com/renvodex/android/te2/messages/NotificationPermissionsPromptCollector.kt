/*
 * Collects prompt events from a flow and turns a true, not yet handled event into a permission
 * request made through the fragment.
 */
package com.renvodex.android.te2.messages

import android.Manifest
import android.os.Build
import androidx.fragment.app.Fragment
import com.renvodex.te2.core.livedata.Event
import kotlinx.coroutines.flow.FlowCollector

/** Asks for the notification permission when the view model raises the prompt. */
internal class NotificationPermissionsPromptCollector(private val fragment: Fragment) : FlowCollector<Event<Boolean>> {
    override suspend fun emit(value: Event<Boolean>) {
        // The permission exists only from Android 13 (TIRAMISU); on older versions nothing is
        // asked.
        if (value.contentIfNotHandled == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            fragment.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_POST_NOTIFICATIONS)
        }
    }

    companion object {
        /**
         * Request code that comes back to the fragment's onRequestPermissionsResult.
         */
        const val REQUEST_POST_NOTIFICATIONS = 13
    }
}
