package com.renvodex.android.te2.user.viewmodel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.view.animation.TranslateAnimation
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.BindingAdapter
import com.renvodex.android.te2.user.BR
import com.renvodex.android.te2.user.R

class ForgotPasswordVerificationViewModel
/**
 * @param context Used to retrieve resources.
 */(private val context: Context,
        /**
         * Save the email for the message text.
         */
private val email: String) : BaseObservable() {

    @get:Bindable var notificationType = NotificationType.NONE
        // Only the show and hide methods change this, so every change is followed by the property
        // notifications.
        private set

    /**
     * Retrieve the message from resources and insert the email.
     * @return Message with the email inside.
     */
    val message: String
        // The email is passed as a format argument into the message resource.
        @Bindable get() = context.getString(R.string.te2_user_forgot_password_verification_message, email)

    /**
     * Should the notification be shown?
     * @return True if the notification should be displayed.
     */
    val isShowNotification: Boolean @Bindable get() = notificationType !== NotificationType.NONE

    /**
     * Get the correct notification title.
     * @return Get the correct title for notification.
     */
    val notificationTitle: String? @Bindable get() {
        // RESEND and LEAVE each give a title. NONE gives null, matching isShowNotification being
        // false.
        return when (notificationType) {
            NotificationType.RESEND -> context.getString(R.string.te2_user_forgot_password_verification_notification_resent_title)
            NotificationType.LEAVE -> context.getString(R.string.te2_user_forgot_password_verification_notification_leave_title)
            NotificationType.NONE -> null
        }
    }

    /**
     * Should the yes button be displayed?
     * @return True if the 'yes' button is to be displayed.
     */
    val isShowNotificationYes: Boolean @Bindable get() = notificationType === NotificationType.LEAVE

    /**
     * Should the no button be displayed?
     * @return True if the 'no' button should be displayed.
     */
    val isShowNotificationNo: Boolean @Bindable get() = notificationType === NotificationType.LEAVE

    /**
     * Should the dismiss button be displayed?
     * @return True if the dismiss button is to be displayed.
     */
    val isShowNotificationDismiss: Boolean @Bindable get() = notificationType === NotificationType.RESEND

    /**
     * Show the correct notification message.
     * @return The message to display for the given [NotificationType].
     */
    val notificationMessage: String?  @Bindable get() {
        return when (notificationType) {
            // Only the resent message includes the email. The leave message takes no argument.
            NotificationType.RESEND -> context.getString(R.string.te2_user_forgot_password_verification_notification_resent_message, email)
            NotificationType.LEAVE -> context.getString(R.string.te2_user_forgot_password_verification_notification_leave_message)
            NotificationType.NONE -> null
        }
    }

    /**
     * Show the resend notification.
     */
    fun showResendNotification() {
        notificationType = NotificationType.RESEND
        updateNotification()
    }

    /**
     * Show the are you sure you want to leave notification.
     */
    fun showLeaveNotification() {
        notificationType = NotificationType.LEAVE
        updateNotification()
    }

    /**
     * Dismiss the current notification.
     */
    fun hideNotification() {
        notificationType = NotificationType.NONE
        updateNotification()
    }

    /**
     * Update all properties that have changed.
     */
    private fun updateNotification() {
        // The derived properties have no setters of their own, so each must be notified here when
        // notificationType changes. A new bindable that reads notificationType needs a line added
        // here.
        notifyPropertyChanged(BR.notificationMessage)
        notifyPropertyChanged(BR.notificationTitle)
        // Data binding names the isShowNotification getter showNotification in BR, dropping the
        // "is" prefix.
        notifyPropertyChanged(BR.showNotification)
        notifyPropertyChanged(BR.showNotificationYes)
        notifyPropertyChanged(BR.showNotificationNo)
        notifyPropertyChanged(BR.showNotificationDismiss)
        notifyPropertyChanged(BR.notificationType)
    }

    /**
     * Possible notification types for the activity.
     */
    enum class NotificationType {
        /**
         * Each constant is a single instance, so the === and !== checks in the getters compare
         * correctly.
         */
        RESEND,
        LEAVE,
        NONE
    }

}

@BindingAdapter("fadeInVisibility")
fun fadeInVisibility(view: View, notificationType: ForgotPasswordVerificationViewModel.NotificationType) {
    // The tag marks that the view has been bound before. The first binding, and any RESEND, set
    // visibility directly without animating.
    if (view.getTag() == null || notificationType === ForgotPasswordVerificationViewModel.NotificationType.RESEND) {
        view.setTag(true)
        view.setVisibility(if (notificationType === ForgotPasswordVerificationViewModel.NotificationType.NONE) View.GONE else View.VISIBLE)
    } else {
        // Stop any running fade before starting the next one.
        view.animate().cancel()
        val duration = view.getContext().getResources().getInteger(android.R.integer.config_longAnimTime)
        if (notificationType !== ForgotPasswordVerificationViewModel.NotificationType.NONE) {
            view.setVisibility(View.VISIBLE)
            // Start fully transparent so the fade-in runs from alpha 0 to 1.
            view.setAlpha(0.0f)
            view.animate()
                    .setDuration(duration.toLong())
                    .alpha(1.0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            view.setAlpha(1.0f)
                        }
                    })
        } else {
            // The view stays visible while fading out and is hidden only in the end listener.
            view.animate()
                    .setDuration(duration.toLong())
                    .alpha(0.0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // Restore full alpha and hide once faded out
                            view.setAlpha(1.0f)
                            view.setVisibility(View.GONE)
                        }
                    })
        }
    }
}

@BindingAdapter("slideUpVisibility")
fun slideUpVisibility(view: View, visible: Boolean) {
    // The first binding tags the view and sets visibility without animating. Later changes
    // animate.
    if (view.getTag() == null) {
        view.setTag(true)
        view.setVisibility(if (visible) View.VISIBLE else View.GONE)
    } else {
        view.animate().cancel()
        val duration = view.getContext().getResources().getInteger(android.R.integer.config_longAnimTime)
        if (visible) {
            // Y moves from one view height below its place (1F of its own height) to 0, so the
            // view slides up.
            val anim = TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0F, TranslateAnimation.RELATIVE_TO_SELF, 0F,
                    TranslateAnimation.RELATIVE_TO_SELF, 1F, TranslateAnimation.RELATIVE_TO_SELF, 0F)
            anim.setDuration(duration.toLong())
            view.startAnimation(anim)
            view.setVisibility(View.VISIBLE)
        } else {
            // Y moves from 0 to one view height down, so the view slides down as it hides.
            val anim = TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0F, TranslateAnimation.RELATIVE_TO_SELF, 0F,
                    TranslateAnimation.RELATIVE_TO_SELF, 0F, TranslateAnimation.RELATIVE_TO_SELF, 1F)
            anim.setDuration(duration.toLong())
            view.startAnimation(anim)
            view.setVisibility(View.GONE)
        }
    }
}
