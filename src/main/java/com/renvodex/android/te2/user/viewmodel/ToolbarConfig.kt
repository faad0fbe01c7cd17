package com.renvodex.android.te2.user.viewmodel

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * How a user-module screen styles its action bar (CommonUtil.applyToolbarConfig).
 */
data class ToolbarConfig(
    @StringRes val title: Int,
    @ColorInt val toolbarTextColor: Int,
    @ColorInt val toolbarBackgroundColor: Int,
    @DrawableRes val upButtonDrawable: Int,
    val isUpButtonEnabled: Boolean = true,
    val toolbarElevation: Float = 0f
)
