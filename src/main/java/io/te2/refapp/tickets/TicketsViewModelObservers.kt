/*
 * Subscribes in its constructor to the ticket view model's LiveData streams, with the activity as
 * lifecycle owner. Most emissions become Google Analytics events. Some lead to actions instead: a
 * redemption URL opens a custom tab, a brand app id goes to the manual-add callback, and a
 * completed deletion calls showUser. Each observer stops with the activity's lifecycle, so no
 * explicit unsubscribe is needed.
 */
package io.te2.refapp.tickets

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import com.renvodex.te2.core.customtab.displayChromeCustomTab
import io.te2.defaults.BaseApplication
import io.te2.refapp.multivenue.MultiVenueHomeActivity
import io.te2.tickets.TicketsViewModel

class TicketsViewModelObservers(
    val activity: AppCompatActivity,
    ticketsViewModel: TicketsViewModel,
    private val showUser: () -> Unit,
    private val goToAddTicketManual: (brandAppId: String) -> Unit,
    private val navController: NavController? = null
) {

    init {
        // A true value records the overlay dismiss action, and false records the plain dismiss.
        ticketsViewModel.selectedAddTicketsDismissLiveData.observe(activity) { selected ->
            if (selected) {
                sendGAEvent("Me - Don't See Tickets", "Dismiss Via Overlay", null)
            } else {
                sendGAEvent("Me - Don't See Tickets", "Dismiss", null)
            }
        }
        ticketsViewModel.redemptionUrlSelectedLiveData.observe(activity) {
            // Null or empty URLs are ignored, so neither the tab nor the event fires.
            if (it != null && it != "") {
                displayChromeCustomTab(activity, it)
                sendGAEvent("Me - Ticket Details", "QSmart Redemption", null)
            }
        }
        ticketsViewModel.selectedTicketDetailsBackButtonLiveData.observe(activity) {
            sendGAEvent("Me - Ticket Details", "Go Back", null)
        }
        ticketsViewModel.displayedTicketsLiveData.observe(activity) { stDisplayed ->
            stDisplayed?.let {
                // Only a false emission reports the empty state; true and null are skipped.
                if (!it) {
                    Log.d("NavigationActivity", "_PPP isTicketEmpty = false ")
                    sendGAEvent("Me - My Tickets", "No Tickets Empty State", null)
                }
            }
        }
        ticketsViewModel.selectAddTicketHelpLiveData.observe(activity) {
            if (activity is MultiVenueHomeActivity) { // the multi-venue activity reports brand-level events
                sendGAEvent("Me (Brand level)", "Add Mobile Tickets Tapped", "Order ID Tooltip Tapped")
            } else {
                sendGAEvent("Me - Add Ticket", "Order ID Tooltip", null)
            }
        }
        ticketsViewModel.addTapTicketRequestLiveData.observe(activity) {
            sendGAEvent("Me - Add Ticket", "Add Ticket", null)
        }
        ticketsViewModel.addManualTicketLiveData.observe(activity) {
            goToAddTicketManual(it)
        }
        ticketsViewModel.dismissTicketDeleteLiveData.observe(activity) {
            if (it != null) {
                val ticket = it
                // When displayName is null, the action reads "View null".
                val ticketActivity = ticket.productDetails?.displayName
                sendGAEvent("Me - My Tickets", "View $ticketActivity", "Delete - NO")
            }
        }
        ticketsViewModel.selectedTicketDeleteLiveData.observe(activity) {
            if (it != null) {
                val ticket = it
                val ticketActivity = ticket.productDetails?.displayName
                sendGAEvent("Me - My Tickets", "View $ticketActivity", "Delete - Yes")
            }
        }
        // Only an explicit true triggers showUser; false or null emissions do nothing.
        ticketsViewModel.deleteTicketLiveData.observe(activity) { tixDeleted ->
            if (tixDeleted == true) {
                showUser()
            }
        }
    }

    /**
     * Routes each event through the googleAnalytics object of the app-wide BaseApplication
     * instance.
     */
    private fun sendGAEvent(category: String, action: String, label: String?) {
        BaseApplication.instance.googleAnalytics.sendGAEvent(category, action, label)
    }
}
