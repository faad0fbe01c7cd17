/*
 * Sends ticket screen views and user actions to the shared Firebase analytics helper. The sealed
 * classes limit which event names can be sent. Screen events are tagged with whether the user is
 * in the venue and with the venue id. Both values come from the TicketsModule configuration and
 * are read at the moment the event is sent.
 */
package io.te2.tickets.analytics

import android.app.Activity

import com.renvodex.te2.core.analytics.DefaultFirebaseAnalytics

import io.te2.tickets.TicketsModule

object TicketsAnalytics {
    sealed class TicketsAnalyticsItem(val name: String) {
        object TicketAdd: TicketsAnalyticsItem("TicketAdd")
        object TicketPreviewPhoto: TicketsAnalyticsItem("TicketPreviewPhoto")
        object TicketConfirmPhoto: TicketsAnalyticsItem("TicketConfirmPhoto")
        object TicketDetails: TicketsAnalyticsItem("TicketDetails")
    }

    sealed class TicketsAnalyticsAction(val name: String) {
        object BarcodeScanEdgeAction: TicketsAnalyticsAction("barcode_scan_EDGE")
        object BarcodeFullscreenAction: TicketsAnalyticsAction("barcode_full_screen")
    }

    fun sendTicketsAnalyticsItem(activity: Activity, item: TicketsAnalyticsItem) {
        DefaultFirebaseAnalytics.screenDisplayed(
            activity,
            screen = item.name,
            isOnEdge = TicketsModule.getInstance().ticketsConfig.isUserInVenue,
            locationId = TicketsModule.getInstance().ticketsConfig.venueId
        )
    }

    /**
     * Actions carry only their name, with no venue details.
     */
    fun actionPerformed(activity: Activity, ticketsAnalyticsAction: TicketsAnalyticsAction) {
        DefaultFirebaseAnalytics.actionPerformed(activity, ticketsAnalyticsAction.name)
    }
}
