package com.renvodex.android.te2.messages.dataprovider

import com.renvodex.te2.core.DataCallback

/** What the app gives the messages module: logging and the push token. */
interface MessagesModuleInteractor {
    fun log(priority: Int, tag: String, message: String)
    fun fetchPushToken(callback: DataCallback<String>?)
}
