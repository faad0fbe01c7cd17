package com.renvodex.android.te2.user.viewmodel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.TranslateAnimation

import androidx.databinding.BindingAdapter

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
