package io.te2.defaults

import androidx.appcompat.app.AppCompatActivity

/**
 * What the app's modules ask of the activity that is showing (BaseApplication.navigationListener):
 * sign-in results, titles, the car finder and the Me section's links.
 */
interface BaseNavigationListener {
    fun onLoginSuccess()
    fun onSignUpSuccess()
    fun showTitle(title: String, showBack: Boolean)
    suspend fun showOneTimeForceSignOutSnackBar()
    fun showCarFinder(activity: AppCompatActivity)
    fun showBottomNavigation(shouldShowBottomNavigation: Boolean)
    fun resetUserModuleFragment()
    fun showMessagesOnResume()
    fun navigateToMoneyCard()
    fun navigateToFastPassDetails()
    fun navigateToViewTickets()
    fun navigateToColorVision()
    fun navigateToTermsAndConditions()
    fun navigateToPrivacyPolicy()
    fun navigateToBuyTickets()
    fun navigateToSurvey()
}
