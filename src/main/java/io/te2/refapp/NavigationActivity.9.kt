package io.te2.refapp

import android.content.Intent
import android.net.Uri
import com.renvodex.android.te2.user.activity.SignInActivity
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.customtab.displayChromeCustomTab
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseApplication.Companion.instance
import io.te2.defaults.BaseNavigationActivity
import io.te2.refapp.user.AppDranoRenManager
import kotlinx.coroutines.CoroutineScope

class NavigationActivity : BaseNavigationActivity(), NavigationListener,
    CarFinderListener, CoroutineScope,
    AppDranoRenManager.DranoRenModuleAppRepositoryBridge, UserNavHostFragmentHolder {

    private var toolbarDelegate: ToolBarDelegate? = null

    private suspend fun navigateToFastTrackUrl(urlWithoutJWT: Uri) {
        val authManager = (application as BaseApplication).authManager
        if (!authManager.isUserSignedIn()) {
            val illegalStateException =
                IllegalStateException("navigateToFastTrackUrl called without being signed in!")
            illegalStateException.printStackTrace()
            return
        }
        // The cached access token is passed as the session query parameter
        val uri = urlWithoutJWT.buildUpon().appendQueryParameter(
            "te2_session",
            authManager.fetchCachedAccessToken()
        ).build()
        displayChromeCustomTab(this, uri.toString(), colorTitleBarBackground)
    }

    private fun observeCommerceViewModels() {
        getDiningFragmentViewModel().onDiningFilterApplied.observe(this) { filter ->
            filter?.let {
                instance.googleAnalytics.diningFilterApplied(it)
            }
        }

        getDiningFragmentViewModel().reportFoodAndBevClosedTooltipShown.observe(this) { event ->
            event?.getContentIfNotHandled()?.let {
                instance.googleAnalytics.reportFoodAndBevClosedTooltipShown()
            }
        }

        getDiningFragmentViewModel().reportFoodAndBevDiningListClicked.observe(this) { isEnabled ->
            isEnabled?.getContentIfNotHandled()?.let {
                instance.googleAnalytics.reportFoodAndBevDiningListOrderClicked()
            }
        }

        getStoreViewModel().poiMenuChooseFragmentOpenedLiveData.observe(this) { event ->
            event?.getContentIfNotHandled()?.let {
                getToolbarDelegate()?.showTitle(
                    resources.getString(R.string.food_and_bev_dining_list_order_string),
                    true
                )
            }
        }

        getStoreViewModel().productLoginRequiredLiveData.observe(this, EventObserver {
            startActivity(Intent(this, SignInActivity::class.java).apply {
                putExtra("ARG_SIGN_IN_TITLE", getString(R.string.fast_track_sign_in_title))
            })
        })

        getStoreViewModel().openProductInBrowserLiveData.observe(this, EventObserver {
            var url = it.purchaseLink!!
            if (url.contains("te2_session=")) url =
                url.replace("te2_session=", "te2_session=${instance.authToken}")
            instance.googleAnalytics.onProductSelected(it)
            displayChromeCustomTab(this, url, colorTitleBarBackground)
        })
    }
}
