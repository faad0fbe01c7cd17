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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ViewPumpAppCompatDelegate
import androidx.compose.ui.graphics.Color
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.solleto.corecompose.RefAppTheme
import com.fondesa.kpermissions.coroutines.sendSuspend
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.renvodex.android.te2.tracker.TrackerModule
import dev.b3nedikt.restring.Restring
import io.te2.defaults.BaseApplication
import io.te2.defaults.analytics.DefaultGoogleAnalytics
import io.te2.refapp.permissions.OnboardingViewModel
import kotlinx.coroutines.launch

class OnboardingActivity : AppCompatActivity(), View.OnClickListener {
    private val appCompatDelegate: AppCompatDelegate by lazy {
        // Wraps the AppCompat delegate so every context it hands out goes through
        // Restring.wrapContext, letting string lookups return Restring's values. The delegate is
        // lazy, so it is built on the first getDelegate() call rather than during construction.
        ViewPumpAppCompatDelegate(super.getDelegate(), this, { base ->
            Restring.wrapContext(base)
        })
    }

    /**
     * Returning the wrapped delegate here makes AppCompat use it for the whole activity, not only
     * for code that calls it directly.
     */
    override fun getDelegate(): AppCompatDelegate = appCompatDelegate


    private var colorPrimary = 0
    private var colorAccent = 0
    private var colorTitleBarIconTint = 0
    private var colorTitleBarBackground = 0
    private var colorTitleBarText = 0

    private val onboardingViewModel: OnboardingViewModel by viewModels()

    private var contentContainer: View? = null

    private var trackerModule: TrackerModule? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // One TypedValue is reused, and each resolveAttribute call overwrites it. Read .data right
        // after each call.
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

        setupUI()

        trackerModule = BaseApplication.getInstance().trackerModule
        googleAnalytics.onboardingScreenShown()

        val venueId = BaseApplication.getInstance().currentVenueId
        if (venueId == "CP") {
            setContent {
                RefAppTheme {
                    OnboardingScreen(
                        startButtonColor = Color.Black,
                        startButtonTextColor = Color.White,
                        onEnableButtonClicked = { onEnableButtonClicked() },
                        onNotNowButtonClicked = { onNotNowButtonClicked() },
                    )
                }
            }
        } else {
            setContent {
                RefAppTheme {
                    OnboardingScreen(
                        onEnableButtonClicked = { onEnableButtonClicked() },
                        onNotNowButtonClicked = { onNotNowButtonClicked() },
                    )
                }
            }
        }
    }

    private fun setupUI() {
        // The status bar is recoloured only when the title bar differs from colorPrimary.
        if (colorTitleBarBackground != colorPrimary) {
            window?.apply {
                statusBarColor = colorTitleBarBackground
            }
        }

        if (BaseApplication.getInstance().defaultsModuleConfig.showDarkStatusBarIcons) {
            // This assignment replaces any other systemUiVisibility flags already set.
            this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        contentContainer = findViewById(R.id.onboarding_container)
    }

    /**
     * Back is swallowed so the user has to pick enable or not now.
     */
    override fun onBackPressed() {
        // no-op
    }


    override fun onClick(v: View?) {
        // A null view yields null and matches no branch.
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

        lifecycleScope.launch {

            // Suspends until the user answers the notification prompt. The result is ignored, so
            // the location check runs whether or not notifications were allowed.
            permissionsBuilder(
                Manifest.permission.POST_NOTIFICATIONS
            ).build().sendSuspend()
            checkPermission()
        }

    }

    internal fun onNotNowButtonClicked() {
        onboardingViewModel.onNotNowButtonClicked()

        startMain()
        googleAnalytics.onboardingPermissionDenied()
    }

    private fun checkPermission() {
        // Only the coarse permission is checked. If it is already held, fine location is never
        // requested on this path.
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
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            REQUEST_CODE_PERMISSIONS_REQUEST_FINE_LOCATION
        )
    }

    private fun startMain() {
        SplashActivity.startMainActivity(this@OnboardingActivity)
        // Finishing keeps onboarding out of the back stack. Every branch of the permission flow
        // ends here.
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_CODE_PERMISSIONS_REQUEST_FINE_LOCATION) {
            // Only the first result, for ACCESS_COARSE_LOCATION, decides the outcome. An empty
            // array, which is delivered when the request is interrupted, counts as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                trackerModule?.start()
                // Permission data is logged only when start() actually left the tracker running.
                if (trackerModule?.isStarted() == true) {
                    trackerModule?.logRequestPermissionsData()
                }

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
        // If the device has no LOCATION_MODE setting, location is treated as usable and the main
        // screen opens.
        try {
            val locationMode =
                Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE)
            if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                requestLocationTurnOn()
            } else {
                startMain()
            }
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            startMain()
        }
    }

    private fun requestLocationTurnOn() {
        // When there is no tracker or config, the interval falls back to 10000 ms and the fastest
        // interval to 200 ms.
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
        val task = client.checkLocationSettings(builder.build())
        task.addOnSuccessListener {
            // location is turned on!
            startMain()
        }
        task.addOnFailureListener {
            if (it is ResolvableApiException) {
                try {
                    // The dialog's outcome arrives in onActivityResult under
                    // REQUEST_CODE_RESOLVE_LOCATION_SETTINGS.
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

        // The main screen opens whatever the user chose in the settings dialog, because resultCode
        // is not checked.
        if (requestCode == REQUEST_CODE_RESOLVE_LOCATION_SETTINGS) {
            startMain()
        }
    }

    private val googleAnalytics: DefaultGoogleAnalytics
        get() = BaseApplication.getInstance().googleAnalytics

    companion object {
        /**
         * The two codes must stay distinct so each result is routed to its own handler.
         */
        private const val REQUEST_CODE_PERMISSIONS_REQUEST_FINE_LOCATION = 1001
        private const val REQUEST_CODE_RESOLVE_LOCATION_SETTINGS = 1002
    }
}
