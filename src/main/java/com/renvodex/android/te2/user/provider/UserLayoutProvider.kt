/*
 * Supplies layout ids and action-bar styles for the user module's screens, and a subclass can
 * override any open member to swap one layout or restyle one screen. Every toolbar getter passes
 * its title string to one private builder, which reads the title-bar colours from the given
 * context and sets the back-arrow drawable.
 */
package com.renvodex.android.te2.user.provider

import android.content.Context
import androidx.core.content.ContextCompat
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.viewmodel.ToolbarConfig

/**
 * Layouts and action-bar styles of the user module's screens; an app may subclass it.
 */
open class UserLayoutProvider {

    open val accountVerificationLayoutId: Int = R.layout.te2_user_activity_account_verification

    open val thankYouScreenLayoutId: Int = R.layout.te2_user_fragment_thank_you

    open fun getSignInToolbarConfig(context: Context?): ToolbarConfig? = toolbarConfig(context, R.string.te2_user_sign_in_page_title)

    open fun getSignUpToolbarConfig(context: Context?): ToolbarConfig? = toolbarConfig(context, R.string.te2_user_sign_up_page_title)

    open fun getForgotPasswordToolbarConfig(context: Context?): ToolbarConfig? = toolbarConfig(context, R.string.te2_user_forgot_password_page_title)

    /**
     * Reuses the forgot-password title, so both forgot-password steps show the same heading.
     */
    open fun getForgotPasswordVerificationToolbarConfig(context: Context?): ToolbarConfig? = toolbarConfig(context, R.string.te2_user_forgot_password_page_title)

    open fun getResetPasswordToolbarConfig(context: Context?): ToolbarConfig? = toolbarConfig(context, R.string.te2_user_reset_password_page_title)

    /**
     * A null context gives a null config rather than a crash; the up button stays enabled and the
     * elevation stays zero through ToolbarConfig's defaults.
     */
    private fun toolbarConfig(context: Context?, title: Int): ToolbarConfig? = context?.let {
        ToolbarConfig(
            title = title,
            toolbarTextColor = ContextCompat.getColor(it, R.color.colorTitleBarText),
            toolbarBackgroundColor = ContextCompat.getColor(it, R.color.colorTitleBarBackground),
            upButtonDrawable = R.drawable.ic_ab_back_material
        )
    }
}
