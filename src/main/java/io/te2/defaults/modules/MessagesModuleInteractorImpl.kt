/*
 * Gives the messages module the Firebase Cloud Messaging push token: fetchPushToken passes the
 * token to the optional callback's onData, or a failed fetch to its onError, while log drops its
 * input.
 */
package io.te2.defaults.modules

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.renvodex.android.te2.messages.dataprovider.MessagesModuleInteractor
import com.renvodex.te2.core.DataCallback

class MessagesModuleInteractorImpl : MessagesModuleInteractor {
    override fun log(priority: Int, tag: String, message: String) {
    }
    override fun fetchPushToken(callback: DataCallback<String>?) {
        FirebaseMessaging.getInstance().token
            .continueWith {task ->
                task.result!!
            }
            .addOnSuccessListener{callback?.onData(it)}
            .addOnFailureListener{ callback?.onError(it)}
    }
}
