package io.te2.refapp

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.renvodex.android.te2.messages.MessagesListFragment
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.VQManagementDialogConfig
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.notifications.NotificationBar
import io.te2.defaults.views.VQManagementDialog
import io.te2.refapp.appbar.AppBarViewModel
import io.te2.refapp.connectivity.ConnectivitySnackBar
import io.te2.refapp.forceUpgrade.ForceUpgradeFragment
import io.te2.refapp.permissions.BackgroundLocationPermissionsNotificationSnackBar
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import io.te2.refapp.user.AppDranoRenManager
import io.te2.tickets.ticketDetails.TakePhotoFragment
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE", "ControlFlowWithEmptyBody")
class NavigationActivity : BaseNavigationActivity(),
        NavigationListener,
        CarFinderListener,
        CoroutineScope,
        AppDranoRenManager.DranoRenModuleAppRepositoryBridge,
        UserNavHostFragmentHolder {

    private var notificationSnackBar: NotificationBar? = null

    private lateinit var userNavControllerWeakRef: WeakReference<NavController>
    /**
     * Returns null once the controller has been garbage collected. Throws if called before
     * userNavControllerWeakRef is assigned, because it is lateinit.
     */
    override fun getUserNavHostFragment(): NavController? {
        return userNavControllerWeakRef.get()
    }

    override suspend fun showOneTimeForceSignOutSnackBar() {
        notifyUserSnackBar(
                this,
                findViewById<View>(R.id.container),
                R.layout.notify_user_force_sign_out_snack_bar,
                actionButtonId = R.id.force_sign_out_snackbar_sign_in_button,
                dismissButtonId = R.id.force_sign_out_snackbar_dismiss_button
        ) {
            // Runs in lifecycleScope, so it is cancelled if the activity is destroyed first.
            lifecycleScope.launch {
                navigateToSignIn()
            }
        }
    }

    override fun navigateToMoneyCard() {
        showCustomTab(getString(R.string.moneycard_cta_url))
    }

    override fun navigateToFastPassDetails() {
        showCustomTab(getString(R.string.fast_pass_cta_url))
    }

    override fun navigateToViewTickets() {
        showCustomTab(getString(R.string.view_tickets_profile_url))
    }

    override fun navigateToColorVision() {
        showCustomTab(getString(R.string.color_vision_url))
    }

    override fun navigateToTermsAndConditions() {
        showCustomTab(getString(R.string.profile_terms_and_conditions_url))
    }

    override fun navigateToPrivacyPolicy() {
        showCustomTab(getString(R.string.profile_privacy_policy_url))
    }

    override fun navigateToBuyTickets() {
        showCustomTab(getString(R.string.profile_buy_tickets_url))
    }

    override fun navigateToSurvey() {
        showCustomTab(getString(R.string.survey_cta_url))
    }

    internal fun showVirtualQueueManagement(dialogConfig: VQManagementDialogConfig) {
        VQManagementDialog.newInstance(dialogConfig).show(supportFragmentManager, javaClass.name)
    }

    override fun setMultiVenueToolbarLogo() {
    }

    //region forceUpgrade
    private fun showForceUpgradeFragment() {
        // The dismissible flag from remote config is passed on as upgradeable.
        val upgradeable = RemoteConfigRepository.isForceUpgradeDismissible()
        val packageName = this.packageName
        val fragment = ForceUpgradeFragment.newInstance(upgradeable, packageName)
        // setCustomAnimations applies only to operations added after it, so it must stay before
        // replace. Zeros mean no animation for enter, exit and pop-enter; only popping the upgrade
        // screen off the back stack slides it down.
        supportFragmentManager
                .beginTransaction()
                .addToBackStack(fragment::class.java.simpleName)
                .setCustomAnimations(
                        0,
                        0,
                        0,
                        R.anim.slide_out_down
                )
                .replace(R.id.container, fragment, fragment::class.java.simpleName)
                .commit()
        // The upgrade screen replaces the container, so the toolbar, bottom bar, sign-in prompt
        // and snack bars are all cleared so none is left showing over it.
        toolbarDelegate?.hideToolbar()
        showBottomNavigation(false)

        lifecycleScope.launch {
            cancelSignInPrompt()
        }
        ConnectivitySnackBar.unShowConnectivityErrorMessage()
        BackgroundLocationPermissionsNotificationSnackBar.unShowIncompletePreferencesNotification()
        notificationSnackBar?.dismiss()
    }
    //endregion

    class ToolBarDelegateImpl(
            val activity: AppCompatActivity,
            var appBarLayout: AppBarLayout? = null,
            private val toolbar: Toolbar?,
            private val toolbarInfoLayout: LinearLayout? = null,
            private val bottomNavigationView: BottomNavigationView? = null,
            private val toolbarLogo: ImageView? = null,
            private val venueTitleLayout: LinearLayout? = null,
            private val venueTitleText: TextView? = null,
            private var multiVenueToolbarLogo: ImageView? = null,
            val colorPrimary: Int = 0,
            val colorTitleBarBackground: Int = 0,
            val colorTitleBarText: Int = 0,
            val colorTitleBarIconTint: Int = 0

    ) : BaseNavigationActivity.ToolBarDelegate {

        /**
         * Scoped to the activity, so every holder of this activity shares the same
         * AppBarViewModel.
         */
        private val appBarViewModel: AppBarViewModel =
                ViewModelProvider(activity).get(AppBarViewModel::class.java)

        init {
            activity.setSupportActionBar(toolbar)
            // The toolbar passed in must be non-null. Otherwise supportActionBar stays null and
            // the `!!` throws during construction.
            activity.supportActionBar!!.setDisplayShowTitleEnabled(false)
        }

        override fun setupMapsToolbar() {
            appBarViewModel.setupMapsToolbar()
            hideToolbar()
        }

        override fun showTitle(title: String?, showBack: Boolean, showBottomNavigationBar: Boolean, showClose: Boolean) {
            // Plain titles hide the info layout, which showTitleWithColor leaves untouched.
            toolbarInfoLayout?.visibility = View.GONE
            showTitleWithColor(title, showBack, colorTitleBarBackground, showBottomNavigationBar, showClose)
        }

        override fun showTitleWithColor(title: String?, showBack: Boolean, @ColorInt colorRes: Int, showBottomNavigationBar: Boolean, showClose: Boolean) {
            setNavigationIconAsBackArrow()
            // Zero means no color was given, so the default title bar background is used.
            val toolbarColor = if (colorRes == 0) colorTitleBarBackground else colorRes
            toolbar?.let {
                it.setBackgroundColor(toolbarColor)
                it.setTitleTextColor(colorTitleBarText)
                // Re-registered on every call so the action bar calls below act on this toolbar.
                activity.setSupportActionBar(it)
                if (toolbarLogo != null) toolbar.visibility = View.VISIBLE
            }
            appBarLayout?.visibility = View.VISIBLE
            bottomNavigationView?.visibility = if (showBottomNavigationBar) View.VISIBLE else View.GONE

            val fragment = activity.supportFragmentManager.findFragmentById(io.te2.defaults.R.id.container)

            // The message list and photo screens always get the close icon instead of the back
            // arrow. For them, showBack alone is enough to show it.
            if (showClose || fragment is MessagesListFragment || fragment is TakePhotoFragment) {
                showCloseButton(showBack || showClose)
            } else {
                showBackButton(showBack)
            }

            (activity.supportActionBar)?.let {
                it.show()
                it.setDisplayShowTitleEnabled(true)
                it.title = title
            }
            toolbarLogo?.visibility = View.GONE
        }

        override fun setupVenueTitle(menuId: Int) {
            // Does nothing for single-venue apps. In multi-venue mode, venueTitleText and
            // multiVenueToolbarLogo must be supplied, or the `!!` below throws.
            if (!BaseApplication.instance.isMultiVenue) return
            // Posted to the UI thread so callers on other threads can change view visibility.
            activity.runOnUiThread {
                if (menuId == 1) {
                    venueTitleText!!.visibility = View.VISIBLE
                } else {
                    venueTitleText!!.visibility = View.GONE
                }

                // INVISIBLE rather than GONE keeps the logo's space in the layout, so the toolbar
                // contents don't shift.
                if (menuId == 2) {
                    multiVenueToolbarLogo!!.visibility = View.INVISIBLE
                } else {
                    multiVenueToolbarLogo!!.visibility = View.VISIBLE
                }
            }

        }

        override fun hideToolbar() {
            appBarLayout?.visibility = View.GONE
            toolbar?.visibility = View.GONE
        }

        private fun setNavigationIconAsBackArrow() {
            if (venueTitleLayout != null) {
                if (!BaseApplication.instance.defaultsModuleConfig.isMultiVenue) {
                    venueTitleLayout.visibility = View.GONE
                }
            }
            val icon = ContextCompat.getDrawable(activity, io.te2.defaults.R.drawable.ic_arrow_back_24)
            // Tinted with the title text color so the arrow matches the title. The `!!` throws if
            // the drawable cannot be loaded.
            icon!!.setColorFilter(colorTitleBarText, PorterDuff.Mode.SRC_ATOP)

            toolbar?.let {
                it.navigationIcon = icon
            }
        }

        private fun showCloseButton(showClose: Boolean) {
            if (showClose) {
                val icon: Drawable? = ContextCompat.getDrawable(activity, io.te2.defaults.R.drawable.ic_close_24)
                // The close icon is always tinted white, whatever colorTitleBarText is.
                icon?.setColorFilter(ContextCompat.getColor(activity, io.te2.defaults.R.color.colorWhite), PorterDuff.Mode.SRC_ATOP)
                toolbar?.let {
                    it.navigationIcon = icon
                }
            } else {
                toolbar?.let {
                    // Setting the icon to null removes the navigation button entirely.
                    it.navigationIcon = null
                }
            }
        }

        private fun showBackButton(showBack: Boolean) {
            if (showBack) {
                val icon: Drawable? = ContextCompat.getDrawable(activity, io.te2.defaults.R.drawable.ic_arrow_back_24)
                icon?.setColorFilter(colorTitleBarText, PorterDuff.Mode.SRC_ATOP)
                toolbar?.let {
                    it.navigationIcon = icon
                }
            } else {
                toolbar?.let {
                    it.navigationIcon = null
                }
            }
        }
    }

    companion object {

        fun startMessageIntent(context: Context, venueId: String, message: Message) =
                Intent(context, BaseApplication.instance.navigationActivityClass).apply {
                    // Message must implement Parcelable, or this cast throws ClassCastException.
                    putExtra("INTENT_EXTRA_MESSAGE_ID", message as Parcelable)
                    putExtra("venue_id", venueId)
                    action = Intent.ACTION_VIEW
                    // The data URI differs per venue and message id, so two message intents are
                    // never equal under Intent.filterEquals, and PendingIntents built from them
                    // are not merged.
                    data = Uri.parse("content://io.te2.defaults/$venueId/message/${message.id}")
                    // NEW_TASK lets a non-activity context, such as a notification, start this
                    // activity. SINGLE_TOP sends the intent to onNewIntent when the activity is
                    // already on top.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }

        fun startVQManagementScreenIntent(context: Context, venueId: String, poiId: String, reservationId: String) =
                Intent(context, BaseApplication.instance.navigationActivityClass).apply {
                    putExtra("INTENT_EXTRA_POI_ID", poiId)
                    putExtra("INTENT_EXTRA_RESERVATION_ID", reservationId)
                    putExtra("venue_id", venueId)
                    action = Intent.ACTION_VIEW
                    // Keyed by reservation id, so intents for different reservations stay distinct
                    // under Intent.filterEquals.
                    data = Uri.parse("content://io.te2.defaults/$venueId/vq_management_screen/$reservationId")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }

        /**
         * Carries no extras or data, so it only opens the activity or brings it to front.
         */
        fun startSFFoodOrderScreenIntent(context: Context) =
                Intent(context, BaseApplication.instance.navigationActivityClass).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }

        private fun showDialog(context: Context, message: String? = null) {
            MaterialAlertDialogBuilder(context)
                    .setMessage(message)
                    .setNegativeButton("cancel") { dialog, which ->  }
                    .setPositiveButton("Ok") { dialog, which ->  }
                    .show()
        }

        @Suppress("MemberVisibilityCanBePrivate")
        fun newIntentForDranoRenInvitation(context: Context, uri: String, venueId: String) =
                Intent(context, BaseApplication.instance.navigationActivityClass).apply {
                    putExtra("venue_id", venueId)
                    putExtra("NAVIGATION_ACT_INTENT_DRANOREN_DEEP_LINK_INTENT", uri)
                }
    }

}
