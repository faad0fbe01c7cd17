package io.te2.defaults

import com.renvodex.te2.core.AnalyticsEvent

/** Told when the sign-in prompt shows, with the analytics event to report; asked whether it may show. */
interface SignInPromptListener {
    fun onSignInPrompt(analyticsEvent: AnalyticsEvent)

    /** False while the screen shown has no room for the prompt: it asks for sign-in itself, or it blocks the app. */
    fun canShowSignInPrompt(): Boolean = true
}
