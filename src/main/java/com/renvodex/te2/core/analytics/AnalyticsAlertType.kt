package com.renvodex.te2.core.analytics

/** The kind of alert shown to the user, as sent in alertPresented. */
abstract class AnalyticsAlertType(val name: String)

object AlertAlertType : AnalyticsAlertType("Alert")
object ErrorAlertType : AnalyticsAlertType("Error")
object InfoAlertType : AnalyticsAlertType("Info")
object PermissionsAlertType : AnalyticsAlertType("Permissions")

/** What the user did with an alert. */
abstract class AnalyticsAlertInteraction(val name: String)

object ActionAlertInterection : AnalyticsAlertInteraction("Action")
object CancelAlertInteraction : AnalyticsAlertInteraction("Cancel")
object DismissAlertInteraction : AnalyticsAlertInteraction("Dismiss")
