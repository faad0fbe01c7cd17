package io.te2.defaults

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Message
import kotlinx.coroutines.launch

/**
 * State shared by the navigation activities and their fragments: whether this build must be
 * upgraded, and the push messages that arrive while the app is in the foreground.
 */
class BaseNavigationActivityViewModel(application: Application) : AndroidViewModel(application) {

    private val forceUpgrade = MutableLiveData<Event<Boolean>>()
    private val inAppNotification = MutableLiveData<Message?>()
    private var isUpgradeRequired = false

    /** Carries whether the upgrade screen may be dismissed; sent once, when an upgrade becomes due. */
    val forceUpgradeLiveData: LiveData<Event<Boolean>> = forceUpgrade

    /** The message of a push received in the foreground, shown as an in-app notice. */
    val inAppNotificationLiveData: LiveData<Message?> = inAppNotification

    /**
     * An upgrade is due when [currentVersion] is lower than [minimumVersion], compared part by part
     * as numbers ("1.9.0" < "1.10.0"); a blank minimum never asks for one.
     */
    fun checkForceUpgrade(minimumVersion: String?, currentVersion: String, isDismissible: Boolean) {
        if (minimumVersion.isNullOrBlank() || isUpgradeRequired) return
        if (compareVersions(currentVersion, minimumVersion) < 0) {
            isUpgradeRequired = true
            forceUpgrade.value = Event(isDismissible)
        }
    }

    /** Looks the pushed message up among the venue's messages and hands it to the activity. */
    fun sendInAppNotification(messageId: String?) {
        viewModelScope.launch {
            val message = BaseApplication.instance.messagesDataProvider.getMessages()
                ?.firstOrNull { it.id == messageId }
            if (message != null) inAppNotification.value = message
        }
    }

    private fun compareVersions(first: String, second: String): Int {
        val a = first.split(".").map { it.toIntOrNull() ?: 0 }
        val b = second.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val difference = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (difference != 0) return difference
        }
        return 0
    }
}
