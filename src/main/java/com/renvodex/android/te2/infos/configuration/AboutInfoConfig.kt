package com.renvodex.android.te2.infos.configuration

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * What the "About the app" page shows: the app's icon and name, and who built and powers it.
 */
@Parcelize
data class AboutInfoConfig(
    @DrawableRes val appIcon: Int = 0,
    val appName: String? = null,
    val buildBy: String? = null,
    val poweredBy: String? = null
) : Parcelable
