/*
 * Reports a user-area screen display to DefaultFirebaseAnalytics with the screen name, whether the
 * user is in a venue, and the venue id.
 */
package com.renvodex.android.te2.user.analytics

import android.content.Context
import com.renvodex.android.te2.user.UserModule
import com.renvodex.te2.core.analytics.DefaultFirebaseAnalytics

object UserAnalytics {

    /**
     * Venue state is read from UserModule.instance on each call, not cached.
     */
    fun sendUserAnalyticsItem(context: Context, item: UserAnalyticsItem) = DefaultFirebaseAnalytics.screenDisplayed(
        context,
        item.name,
        UserModule.instance.isUserInVenue,
        UserModule.instance.venueId
    )

    /**
     * Sealed, so the screen names form a fixed set; name is the string that gets sent.
     */
    sealed class UserAnalyticsItem(val name: String) {
        object MeAnonymous : UserAnalyticsItem("MeAnonymous")
        object MeSignedIn : UserAnalyticsItem("MeSignedIn")
        object BrandMeAnonymous : UserAnalyticsItem("BrandMeAnonymous")
        object BrandMeSignedIn : UserAnalyticsItem("BrandMeSignedIn")
        object SignUp : UserAnalyticsItem("SignUp")
        object SignIn : UserAnalyticsItem("SignIn")
        object ForgotPassword : UserAnalyticsItem("ForgotPassword")
        object MeEdit : UserAnalyticsItem("MeEdit")
    }
}
