package io.te2.defaults.util

import android.net.Uri
import timber.log.Timber

fun Uri.isToShowFoodAndBevCustomTab(compareUri: Uri): Boolean {
    return try {
        this.getDomainName() == compareUri.getDomainName()
    } catch (e: Exception) {
        Timber.e(e)
        false
    }
}

private fun Uri.getDomainName(): String {
    // A missing host becomes empty, so two host-less URIs compare equal.
    val someUrl = host ?: ""
    return if (someUrl.startsWith("www."))
        someUrl.substring(4)
    else
        someUrl
}
