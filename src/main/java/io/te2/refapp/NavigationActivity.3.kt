package io.te2.refapp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import biz.te2.seasonpasses.SeasonPassModule
import biz.te2.seasonpasses.activities.SeasonPassesActivity
import com.solleto.home.model.DefaultHomeWebcamData
import com.solleto.home.model.HomeWebViewDetails
import com.solleto.home.model.HomeWebcamData
import com.solleto.home.model.StandardHomeWebcamData
import com.renvodex.android.te2.events.events2.ChooseLocationActivity
import com.renvodex.android.te2.maps.activity.WalkingDirectionsActivity
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.te2.core.analytics.AnalyticsAlertType
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.analytics.ErrorAlertType
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.customtab.displayChromeCustomTab
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.qsmart.purchase.VqCheckoutFragment
import io.te2.qsmart.purchase.VqPurchaseCompleteFragment
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.user.AppDranoRenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import te2.io.commerce.CommerceRepository
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistory
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryDetailFragment
import te2.io.userpreferences.UserPreferencesRepository

class NavigationActivity : BaseNavigationActivity(),
    NavigationListener,
    CarFinderListener,
    CoroutineScope, AppDranoRenManager.DranoRenModuleAppRepositoryBridge, UserNavHostFragmentHolder {

    private var pendingUri: Uri? = null

    private lateinit var homeWebcamVenueDetail: HomeWebViewDetails

    private var orderHistory: OrderHistory? = null

    private val parkLogoObserver: Observer<String> = Observer { }


    internal fun nativeWebCamNavigation(homeWebcamData: HomeWebcamData) {
        when (homeWebcamData) {
            DefaultHomeWebcamData -> {
                this.openWebcamList()
            }
            is StandardHomeWebcamData -> {
                this.openWebcamList(homeWebcamData)
            }
        }
    }

    internal fun legacyWebCamNavigation(targetUrl: String) {
        // With invalid webcam data, the passed URL is the fallback. An empty URL shows an alert
        // and logs the same message as an analytics error.
        if (mHomeVenueViewModel.webCamDataInvalid) {
            if (targetUrl.isNotEmpty()) {
                this.showCustomTab(targetUrl)
            } else {
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.webcam_data_invalid_message))
                    .setPositiveButton(getString(R.string.ok)) { di, _ -> di.dismiss() }
                    .show()
                val type: AnalyticsAlertType = ErrorAlertType
                val message = getString(R.string.webcam_data_invalid_message)
                CoreAnalytics.log(
                    CoreAnalyticsEventFactory.errorAlertPresented(
                        type,
                        message
                    )
                )
            }
        } else {
            // With valid data, remote config picks the native list or the web view. The web-view
            // path needs homeWebcamVenueDetail assigned first, or the lateinit access throws.
            if (RemoteConfigRepository.getUseNativeWebcams()) {
                this.openWebcamList()
            } else {
                this.openHomeWebView(this.homeWebcamVenueDetail)
            }
        }
    }



    private fun startVQCheckoutFragment() {
        var fragTitle = ""

        // Pops the current top entry synchronously before the checkout is pushed, so Back from
        // checkout skips the popped screen.
        supportFragmentManager.popBackStackImmediate()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.addToBackStack("VqCheckoutFragment")
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_bottom, R.anim.slide_in_from_bottom, R.anim.slide_out_bottom)
        transaction.replace(R.id.container, VqCheckoutFragment.newInstance())
        transaction.commit()
        fragTitle = getString(R.string.food_and_bev_billing_checkout)
        toolbarDelegate?.showTitle(fragTitle, true, false)
    }



    internal fun startVQPurchaseCompletedFragment() {
        var fragTitle = ""

        val transaction = supportFragmentManager.beginTransaction()
        // Reuses the checkout back-stack name without popping first, so the completion screen
        // stacks above the checkout entry.
        transaction.addToBackStack("VqCheckoutFragment")
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_bottom, R.anim.slide_in_from_bottom, R.anim.slide_out_bottom)
        transaction.replace(R.id.container, VqPurchaseCompleteFragment.newInstance("",""))
        transaction.commit()
        fragTitle = getString(R.string.vq_purchase_complete_title)
        toolbarDelegate?.showTitle(fragTitle, false, false, true)
    }

    private fun showOrderHistoryCompletedDetailFragment(orderId: String) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.addToBackStack("OrderHistoryDetailFragment")
        transaction.setCustomAnimations(io.te2.defaults.R.anim.slide_in_right, io.te2.defaults.R.anim.slide_out_left, io.te2.defaults.R.anim.slide_in_left, io.te2.defaults.R.anim.slide_out_right)
        transaction.replace(io.te2.defaults.R.id.container, OrderHistoryDetailFragment.newInstance(orderId))
        transaction.commit()
        getToolbarInfoLayout()?.visibility = View.VISIBLE
        setupVenueTitle(7)
        toolbarDelegate?.showTitle(getString(R.string.order_history_detail), true)

    }

    private fun launchFoodAndBevActivity(order: OrderHistory){
        orderHistory = order
        val intent = Intent(this, FoodAndBevActivity::class.java)
        // Both flags are derived here so the target screen receives plain booleans instead of the
        // order object.
        val orderStatusPending = order.status == OrderHistory.OrderStatus.PENDING
        val hasPickupWindow = order.pickupWindow != null

        intent.putExtra("FOOD_AND_BEV_ORDER_BANNER_IS_PENDING", orderStatusPending)
        intent.putExtra("FOOD_AND_BEV_ORDER_HISTORY_ORDER_ID", order.orderId)
        intent.putExtra("FOOD_AND_BEV_COMING_FROM_ORDER_HISTORY", true)
        intent.putExtra("FOOD_AND_BEV_PICKUP_WINDOW", hasPickupWindow)
        startActivity(intent)
    }

    override fun onStart() {
        super.onStart()

        val context = application as RefApplication
        // Registered on each start so the application routes navigation to the visible instance.
        context.setNavigationListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the deferred URI across activity recreation. Without it, the sign-in result would
        // arrive with pendingUri null and hit the throw below.
        outState.putParcelable(ARG_URI_WITHOUT_JWT, pendingUri)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        pendingUri = savedInstanceState.getParcelable(ARG_URI_WITHOUT_JWT)
    }

    override fun onResume() {
        super.onResume()

        invalidateOptionsMenu()

        // Runs on every resume with the same observer and owner. LiveData ignores a repeat
        // registration of that pair, so no duplicate observers build up.
        navigationActivityViewModel.parkLogoLiveData.observe(this, parkLogoObserver)

        lifecycleScope.launch {
            // Only theme-park builds with a signed-out user poll for a completed food and beverage
            // order.
            if (BaseApplication.getInstance().defaultsModuleConfig.isThemePark) {
                if (!UserPreferencesRepository.isUserSignedIn()) {
                    foodAndBeverageViewModel.checkForOrderComplete()
                }
            }
            // The flag is cleared only when the refresh actually runs. If the user is signed out
            // or order history is disabled, it stays set and a later resume retries.
            if (mCustomTabsFoodAndBevOpened){
                if (RemoteConfigRepository.isOrderHistoryEnabled() && UserPreferencesRepository.isUserSignedIn()) {
                    mCustomTabsFoodAndBevOpened = false
                    CommerceRepository.clearAndRefreshOrderHistoryDataAsync()
                }
            }
        }
        navigationActivityViewModel.onResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null POI id means no location was chosen, and no directions screen opens.
        if (requestCode == 248) {
            val selectedPoiId = ChooseLocationActivity.onActivityResultGetSelectedPoiId(
                requestCode, resultCode, data)
            if (selectedPoiId != null) {
                startActivity(WalkingDirectionsActivity.createIntent(applicationContext, selectedPoiId))
            }
        }

        // Runs when sign-in returns. The deferred URI is opened only if the user is now signed in.
        // A signed-in result with no stored URI throws, so pendingUri must be set before this
        // request is started.
        if (requestCode == 1) {
            (application as? RefApplication)?.authManager?.run {
                if (isUserSignedIn()) {
                    pendingUri?.let { uriWithoutJWT ->
                        lifecycleScope.launch {
                            navigateToFastTrackUrl(uriWithoutJWT)
                        }
                    } ?: throw IllegalStateException("Uri not set before being accessed")
                }
            }
        }
    }

    private suspend fun setUpCedarFairPluginModules() {
        SeasonPassModule.getInstanceAsync().retrieveVenueData()
        // Every emission of the legacy passes data opens the season passes screen again.
        ticketsViewModel?.selectedLegacyPassesLiveData?.observe(this,
            Observer {
                showSeasonPass()
            }
        )
    }

    override fun showSeasonPass() {
        val intent = SeasonPassesActivity.newIntent(this)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        userOptionSelected("Season Passes", false, null)
    }

    override fun showFunPix() {
        val urlToShow = getString(R.string.funpix_url)
        displayChromeCustomTab(this, urlToShow, getColorTitleBarBackground())
        userOptionSelected(getString(R.string.funpix_plugin_title), false, null)
    }

    companion object {
        private const val ARG_URI_WITHOUT_JWT = "ARG_URI_WITHOUT_JWT"
    }

}
