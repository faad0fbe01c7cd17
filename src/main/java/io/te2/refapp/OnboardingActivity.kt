/*
 * Shows a Compose onboarding screen that explains location and notification use, then walks the
 * user through permission prompts before opening the main screen. The allow button requests
 * notification permission, then location permission if coarse location is not yet granted, then
 * checks that the device location setting is on, offering the system resolution dialog when it is
 * off. Each outcome of these steps, including denial, skipping and settings errors, ends in
 * startMain, which opens the main activity and finishes this one. Framework results return through
 * onRequestPermissionsResult and onActivityResult, matched by the two request codes in the
 * companion object.
 */
package io.te2.refapp

import android.Manifest
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ViewPumpAppCompatDelegate
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.fondesa.kpermissions.coroutines.sendSuspend
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.renvodex.android.te2.tracker.TrackerModule
import com.solleto.corecompose.RefAppTheme
import com.solleto.corecompose.getAccentColor
import dev.b3nedikt.restring.Restring
import io.te2.defaults.BaseApplication
import io.te2.defaults.analytics.DefaultGoogleAnalytics
import io.te2.refapp.permissions.OnboardingViewModel
import kotlinx.coroutines.launch

/**
 * Implements View.OnClickListener so view ids can be routed to the same two handlers that the
 * Compose callbacks use.
 */
class OnboardingActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Built lazily on first use, wrapping the default AppCompat delegate so that inflation runs
     * against a Restring-wrapped context and resource strings resolve through Restring.
     */
    private val appCompatDelegate: AppCompatDelegate by lazy {
        ViewPumpAppCompatDelegate(super.getDelegate(), this, { base ->
            Restring.wrapContext(base)
        })
    }

    /**
     * Returning the wrapped delegate here makes every AppCompat call on this activity go through
     * the Restring wrapper instead of the stock delegate.
     */
    override fun getDelegate(): AppCompatDelegate = appCompatDelegate


    /**
     * Raw ARGB color ints read from the theme in onCreate; they stay 0 until then, so setupUI must
     * run after they are resolved.
     */
    private var colorPrimary = 0
    private var colorAccent = 0
    private var colorTitleBarIconTint = 0
    private var colorTitleBarBackground = 0
    private var colorTitleBarText = 0

    private val onboardingViewModel: OnboardingViewModel by viewModels()

    private var contentContainer: View? = null

    /**
     * Null until onCreate copies it from the application, which is why every use below goes
     * through a safe call.
     */
    private var trackerModule: TrackerModule? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // One TypedValue is reused for all five lookups; each data value is copied out before the
        // next resolveAttribute overwrites it.
        val value = TypedValue()
        theme.resolveAttribute(R.attr.colorPrimary, value, true)
        colorPrimary = value.data
        theme.resolveAttribute(R.attr.colorAccent, value, true)
        colorAccent = value.data
        theme.resolveAttribute(R.attr.colorTitleBarIconTint, value, true)
        colorTitleBarIconTint = value.data
        theme.resolveAttribute(R.attr.colorTitleBarBackground, value, true)
        colorTitleBarBackground = value.data
        theme.resolveAttribute(R.attr.colorTitleBarText, value, true)
        colorTitleBarText = value.data

        // Runs after the colors are read because setupUI compares colorTitleBarBackground against
        // colorPrimary.
        setupUI()

        trackerModule = BaseApplication.getInstance().trackerModule
        googleAnalytics.onboardingScreenShown()

        // The "CP" venue gets a black start button with white text; every other venue passes no
        // button colors, so OnboardingScreen falls back to the theme accent.
        val venueId = BaseApplication.getInstance().currentVenueId
        if (venueId == "CP") {
            setContent {
                RefAppTheme {
                    OnboardingScreen(
                        startButtonColor = Color.Black,
                        startButtonTextColor = Color.White,
                        onAllowClick = { onEnableButtonClicked() },
                        onSkip = { onNotNowButtonClicked() },
                    )
                }
            }
        } else {
            setContent {
                RefAppTheme {
                    OnboardingScreen(
                        onAllowClick = { onEnableButtonClicked() },
                        onSkip = { onNotNowButtonClicked() },
                    )
                }
            }
        }
    }

    private fun setupUI() {
        // The status bar is recolored only when the title bar background differs from the primary
        // color, leaving the theme's own status bar color in place otherwise.
        if (colorTitleBarBackground != colorPrimary) {
            window?.apply {
                statusBarColor = colorTitleBarBackground
            }
        }

        if (BaseApplication.getInstance().defaultsModuleConfig.showDarkStatusBarIcons) {
            // Assigning instead of OR-ing replaces any other system UI flags with the light status
            // bar flag alone, which draws dark status bar icons.
            this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        contentContainer = findViewById(R.id.onboarding_container)
    }

    /**
     * Back presses are swallowed, so leaving this screen goes through the allow or skip actions,
     * both of which reach startMain.
     */
    override fun onBackPressed() {
        // no-op
    }


    /**
     * A null view or an unmatched id falls through the when and does nothing.
     */
    override fun onClick(v: View?) {
        val buttonClick = v?.id ?: null


        when (buttonClick) {
            R.id.onboarding_enable_btn -> {
                onEnableButtonClicked()
            }
            R.id.onboarding_not_now_btn -> {
                onNotNowButtonClicked()
            }
        }
    }

    internal fun onEnableButtonClicked() {
        onboardingViewModel.onEnablePermissionsButtonClicked()

        // The request runs in lifecycleScope so it is cancelled if the activity is destroyed while
        // the dialog is open.
        lifecycleScope.launch {

            permissionsBuilder(
                Manifest.permission.POST_NOTIFICATIONS
            ).build().sendSuspend()
            // Runs once the notification request returns, whatever its result, so location is
            // always checked next.
            checkPermission()
        }

    }

    /**
     * Skipping records the choice in the view model, leaves for the main screen and logs it as a
     * denied permission.
     */
    internal fun onNotNowButtonClicked() {
        onboardingViewModel.onNotNowButtonClicked()

        startMain()
        googleAnalytics.onboardingPermissionDenied()
    }

    /**
     * Only coarse location is tested; when it is already granted the tracker starts and the flow
     * ends here without checking whether device location is switched on.
     */
    private fun checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestLocationPermission()
        } else {
            trackerModule?.start()

            startMain()
            googleAnalytics.onboardingPermissionAccepted()
        }
    }

    private fun requestLocationPermission() {
        // Coarse and fine location are requested together, and the answer arrives in
        // onRequestPermissionsResult under request code 1001.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            REQUEST_CODE_PERMISSIONS_REQUEST_FINE_LOCATION
        )
    }

    /**
     * finish removes onboarding from the back stack, so returning from the main screen does not
     * show it again.
     */
    private fun startMain() {
        SplashActivity.startMainActivity(this@OnboardingActivity)
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_CODE_PERMISSIONS_REQUEST_FINE_LOCATION) {
            // Only the first result, coarse location, decides the branch; a grant of coarse alone
            // is enough even when fine location is refused.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                trackerModule?.start()
                // The permission data is logged only if start actually left the tracker running.
                if (trackerModule?.isStarted == true) {
                    trackerModule?.logRequestPermissionsData()
                }

                // After a grant the flow goes on to check the device location setting rather than
                // opening the main screen straight away.
                checkLocationTurnedOn()
                googleAnalytics.onboardingPermissionAccepted()
            } else {
                startMain()
                googleAnalytics.onboardingPermissionDenied()
            }
        }
    }

    /**
     * Check to see if location is turned on in settings
     */
    private fun checkLocationTurnedOn() {
        // Reads the global location mode; any value other than off counts as enabled and goes
        // straight to the main screen.
        try {
            val locationMode =
                Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE)
            if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                requestLocationTurnOn()
            } else {
                startMain()
            }
        } catch (e: Settings.SettingNotFoundException) {
            // If the setting cannot be read the check is skipped and onboarding simply finishes.
            e.printStackTrace()
            startMain()
        }
    }

    private fun requestLocationTurnOn() {
        // Without tracker config the request asks for updates every 10000 ms, at most every 200
        // ms; otherwise both intervals come from the tracker's configured frequencies.
        val updateIntervalTimeLow =
            trackerModule?.trackerConfig?.locationUpdateFrequencyTimeLow ?: 10000L
        val updateFastestIntervalTimeLow =
            trackerModule?.trackerConfig?.locationUpdateFrequencyTime ?: 200L
        val locationRequest = LocationRequest.create()
        locationRequest.interval = updateIntervalTimeLow
        locationRequest.fastestInterval = updateFastestIntervalTimeLow
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        val client = LocationServices.getSettingsClient(this)
        // The check runs asynchronously, and exactly one of the two listeners below decides
        // whether to open the main screen or show the system dialog.
        val task = client.checkLocationSettings(builder.build())
        task.addOnSuccessListener {
            // location is turned on!
            startMain()
        }
        task.addOnFailureListener {
            // Only a resolvable failure can show the system dialog to switch location on; any
            // other failure moves on without it.
            if (it is ResolvableApiException) {
                try {
                    // The dialog result returns to onActivityResult under request code 1002.
                    it.startResolutionForResult(
                        this@OnboardingActivity,
                        REQUEST_CODE_RESOLVE_LOCATION_SETTINGS
                    )
                } catch (sendEx: IntentSender.SendIntentException) {
                    // ignore the failure and continue to the main screen
                    startMain()
                }
            } else {
                startMain()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The main screen opens whatever the user picked in the location dialog, because
        // resultCode is not checked.
        if (requestCode == REQUEST_CODE_RESOLVE_LOCATION_SETTINGS) {
            startMain()
        }
    }

    /**
     * A getter rather than a stored field, so each call fetches the analytics instance from the
     * application.
     */
    private val googleAnalytics: DefaultGoogleAnalytics
        get() = BaseApplication.getInstance().googleAnalytics

    companion object {
        /**
         * Two distinct codes let onRequestPermissionsResult (1001) and onActivityResult (1002)
         * tell their own callbacks apart.
         */
        private const val REQUEST_CODE_PERMISSIONS_REQUEST_FINE_LOCATION = 1001
        private const val REQUEST_CODE_RESOLVE_LOCATION_SETTINGS = 1002
    }
}

/**
 * Stateless screen whose only outputs are the two callbacks; the skip callback is accepted but
 * never bound to any control here.
 */
@Composable
private fun OnboardingScreen(
    backgroundColor: Color = Color.White,
    contentColor: Color = Color.Black,
    startButtonColor: Color? = null,
    startButtonTextColor: Color? = null,
    onAllowClick: () -> Unit = {},
    onSkip: () -> Unit = {},
) {
    Box(
        modifier = Modifier
            .background(color = backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            val accentColor = MaterialTheme.colors.getAccentColor()
            Text(
                text = stringResource(id = R.string.on_boarding_pro_tips_title),
                fontSize = 28.sp,
                color = contentColor,
            )

            // Padding is split between the rows: 16 dp above the first row, 8 + 8 = 16 dp between
            // them, and 16 dp below the second before the button.
            PermissionExplanationRow(
                iconRes = R.drawable.ic_marker_24,
                titleString = stringResource(id = R.string.on_boarding_location_title),
                bodyString = stringResource(id = R.string.on_boarding_location_desc),
                paddingTop = 16.dp, paddingBottom = 8.dp, color = contentColor
            )

            PermissionExplanationRow(
                iconRes = R.drawable.ic_info_24,
                titleString = stringResource(id = R.string.on_boarding_notifications_title),
                bodyString = stringResource(id = R.string.on_boarding_notifications_desc),
                paddingTop = 8.dp, paddingBottom = 16.dp, color = contentColor
            )

            // With null button colors the background is the accent and the text is
            // contentColorFor(accent); passing Black and White uses those colors directly.
            Button(
                onClick = { onAllowClick() },
                modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 8.dp)
                    .defaultMinSize(minHeight = 48.dp)
                    .fillMaxWidth()
                    .testTag(tag = "allowPermissionsButton"),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = startButtonColor ?: accentColor,
                    contentColor = startButtonTextColor ?: contentColorFor(startButtonColor ?: accentColor),
                ),
            ) {
                Text(text = stringResource(id = R.string.on_boarding_allow_button_title))
            }
        }
    }
}

/**
 * Draws one explanation entry with an accent-tinted 24 dp icon beside a medium-weight title and a
 * body text, both in the given color.
 */
@Composable
private fun PermissionExplanationRow(
    @DrawableRes
    iconRes: Int = 0,
    titleString: String,
    bodyString: String,
    paddingTop: Dp = 8.dp,
    paddingBottom: Dp = 8.dp,
    color: Color = Color.Black,
) {
    Row(
        modifier = Modifier.padding(top = paddingTop, bottom = paddingBottom),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A null contentDescription makes the icon decorative, so accessibility services read only
        // the title and body text.
        Icon(
            painter = painterResource(id = iconRes),
            tint = MaterialTheme.colors.getAccentColor(),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        Column(
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = titleString,
                color = color,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(bottom = 4.dp),
            )
            Text(
                text = bodyString,
                color = color,
                fontSize = 14.sp,
                lineHeight = 20.sp,
            )
        }
    }
}
