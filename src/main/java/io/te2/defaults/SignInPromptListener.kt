package io.te2.defaults

import com.renvodex.te2.core.AnalyticsEvent

/** Told when the sign-in prompt shows, with the analytics event to report. */
interface SignInPromptListener {
    fun onSignInPrompt(analyticsEvent: AnalyticsEvent)
}
