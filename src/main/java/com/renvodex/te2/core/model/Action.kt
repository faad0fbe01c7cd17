package com.renvodex.te2.core.model

import android.os.Parcelable

import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Action(
        var module: String? = null,
        var options: Map<String, String>? = null
) : Parcelable {

    /**
     * Null when options is null or holds no appNav entry.
     */
    val appNav: String?
        get() = options?.get(APP_NAV_KEY)

    companion object {
        const val APP_NAV_KEY = "appNav"
    }
}
