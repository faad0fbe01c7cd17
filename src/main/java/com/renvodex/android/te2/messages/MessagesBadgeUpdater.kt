/*
 * Works out the badge count on demand by checking the venue's current messages against the read
 * ids kept in shared preferences.
 */
package com.renvodex.android.te2.messages

import android.app.Activity
import androidx.annotation.DrawableRes
import com.renvodex.android.te2.messages.dataprovider.MessagesDataProvider
import com.renvodex.android.te2.messages.util.SharedPrefsUtils

/** Counts the unread messages of the current venue for the toolbar bell ([iconRes]). */
class MessagesBadgeUpdater(
    private val activity: Activity,
    private val dataProvider: MessagesDataProvider,
    @DrawableRes val iconRes: Int
) {
    /**
     * Recomputed on every read; no count is cached.
     */
    val unreadMessagesCount: Int
        get() {
            val readIds = SharedPrefsUtils.getReadMessageIds(activity)
            // Counts 0 while the live data has no value yet; a message whose id is in the read set
            // isn't counted.
            return dataProvider.messagesForCurrentVenueLiveData.value.orEmpty().count { it.id !in readIds }
        }
}
