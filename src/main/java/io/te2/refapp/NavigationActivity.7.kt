package io.te2.refapp

import android.util.Log
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.renvodex.android.te2.messages.MessagesModuleFragment
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.MessageActionState
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.notifications.NotificationBar
import io.te2.defaults.util.BottomNavigationBadgeView
import io.te2.refapp.forceUpgrade.ForceUpgradeFragment
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.tickets.TicketsViewModelObservers
import io.te2.refapp.user.AppDranoRenManager
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.addTickets.TooltipDontSeeTicketHelpFragment
import io.te2.tickets.ticketDetails.TicketPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener, CoroutineScope, AppDranoRenManager.DranoRenModuleAppRepositoryBridge, UserNavHostFragmentHolder {

    private var mTicketsViewModel: TicketsViewModel? = null
    private var notificationSnackBar: NotificationBar? = null
    private var showAddTicketSnackBar = ""

    private fun loadUserPreferencesVenueData() {
        bottomNavigationView?.let { BottomNavigationBadgeView.removeBadge(it, 3) }
        launch {
            try {
                Log.d("NavigationActivity", "user preferences successfully loaded")
                // Entitlement and missing-preference checks run only for signed-in users.
                if (BaseApplication.instance.authManager.isUserSignedInAsync()) {
                    userPreferencesPluginViewModel.checkForEntitlements()
                    userPreferencesPluginViewModel.checkMissingPreferences()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("NavigationActivity", "user preferences failed to load")
            }
        }
    }

    private fun setUpViewModelObservers() {
        baseNavigationActivityViewModel?.inAppNotificationLiveData?.observe(this, Observer { message ->
            if (message == null) return@Observer

            val messageFragment = supportFragmentManager.findFragmentByTag(MessagesModuleFragment::class.java.simpleName)
            // While the messages fragment is on screen, incoming messages produce no snackbar and
            // no badge update.
            if (messageFragment != null && messageFragment.isAdded) return@Observer

            // The badge is refreshed before the layout and force-upgrade checks, so it still
            // updates when those checks suppress the snackbar.
            updateBadgeCounter()
            // Fall back to the first child of the content view when there is no coordinator layout
            val viewGroup = findViewById<ViewGroup>(R.id.navigation_coordinator_layout)
                ?: findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as ViewGroup?
                ?: return@Observer
            // No snackbar is shown over the force-upgrade screen.
            if (supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container) is ForceUpgradeFragment) return@Observer

            notificationSnackBar?.showSnackBar(viewGroup, message, this) {
                notificationSnackBar?.dismiss()
                // Messages without a venue id only dismiss the snackbar when tapped; nothing is
                // opened, stored or tracked.
                message.venueId?.let { venueId ->
                    startActivity(startMessageIntent(this, venueId, message))
                    RefApplication.instance.selectedVenueId = venueId
                    BaseApplication.instance.trackerModule?.postMessageAction(message, MessageActionState.READ)
                }
            }
        })

        if (BaseApplication.instance.defaultsModuleConfig.isIdentityEnabled) observeUserViewModel()
        if (RemoteConfigRepository.isTicketingEnabled()) {
            // The view model is scoped to this activity, and mTicketsViewModel stays null while
            // ticketing is disabled.
            mTicketsViewModel = ViewModelProvider(this).get(TicketsViewModel::class.java).apply {
                observeTicketsViewModel(this)
            }
        }
        if (RemoteConfigRepository.showHomeScreenHours) observeVenueOpeningTimes()
        observePoiViewModel()
        observeMapsModuleViewModel()
        observeCommerceViewModels()
        observeEvents2ViewModel()
        observeFoodAndBevViewModel()
        observeFastTrackViewModel()
    }

    private fun observeTicketsViewModel(ticketViewModel: TicketsViewModel) {
        TicketsViewModelObservers(this,
            ticketViewModel,
            { showUser() },
            { showCommerce(false) },
            null
        )
        ticketViewModel.addTicketResponseLiveData.observe(this, Observer {
            // The first value is the success flag and the second an optional ticket id. A success
            // without an id keeps the previous value, while a failure resets it to an empty
            // string.
            if (it.first) {
                sendGAEvent("Me - Add Ticket", "Add Ticket Success", null)
                it.second?.let { id ->
                    showAddTicketSnackBar = id
                }
                showUser()
                // The review prompt is only shown for the VRTP client flavor.
                if (FlavorManager.isTargetClient(FlavorManager.Client.VRTP))
                    askForReview()
            } else {
                showAddTicketSnackBar = ""
                sendGAEvent("Me - Add Ticket", "Add Ticket Failure", null)
            }
        })

        ticketViewModel.selectedTicketLiveData.observe(this) {
            TicketPagerFragment.attachFragment(supportFragmentManager, R.id.container)
            // Values posted here must be non-null, because the !! throws on null.
            sendGAEvent("Me - My Tickets", "View ${it!!.productDetails?.displayName}", null)
        }

        ticketViewModel.selectedShopTicketsLiveData.observe(this) {
            showCommerce(false)
            sendGAEvent("Me - My Tickets", "Shop Tickets", null)
        }

        ticketViewModel.selectedDontSeeTicketsLiveData.observe(this) {
            TooltipDontSeeTicketHelpFragment().show(supportFragmentManager, TooltipDontSeeTicketHelpFragment::class.java.simpleName)
            sendGAEvent("Me - Don't See Tickets", "Open", null)
        }

        ticketViewModel.selectedAddTicketsLiveData.observe(this) {
            addScanTicketFragment()
            sendGAEvent("Me - Don't See Tickets", "Add Ticket", null)
        }

        ticketViewModel.takePhotoClickedLiveData.observe(this, EventObserver {
            showTakePhotoOrChoosePhoto(true, it)
        })
        ticketViewModel.choosePhotoClickedLiveData.observe(this, EventObserver {
            showTakePhotoOrChoosePhoto(false, it)
        })
        ticketViewModel.dismissTakePhotoFragmentLiveData.observe(this, EventObserver {
            onBackPressed()
        })
        ticketViewModel.previewPhotoShownLiveData.observe(this, EventObserver {
            // The photo preview is shown full screen, with its own title and the bottom navigation
            // hidden.
            showTitleWithColor(getString(R.string.ticket_preview_photo), true, getColorTitleBarBackground())
            bottomNavigationView?.isVisible = false
        })
        ticketViewModel.passPhotoEventLiveData.observe(this) {
            sendGAEvent(it.eventCategory, it.eventAction.actionName, it.eventLabel)
        }
    }
}
