/*
 * Runs the launch screen: it waits for the takeover view model to report whether the selected
 * venue is in a takeover, then either leaves at once or inflates the takeover layout, applies the
 * takeover theme and plays a sprite animation with a logo and tagline fade before leaving. Data
 * flows from isNowInTakeoverLiveData to takeOverThemeDefinitionAnimationLiveData to
 * setUpTakeoverAnimation and runAnimation, and every path ends in transition. transition only
 * navigates while the activity is at least STARTED; otherwise onResume retries it.
 * startMainActivity picks the next screen from a pending message, takeover state or multi-venue
 * mode.
 */
package io.te2.refapp

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.tasks.Task
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.renvodex.te2.core.MessageHolder
import com.renvodex.te2.core.util.ImageUtils
import com.renvodex.te2.core.util.getThemeColorFromAttrId
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.takeover.TakeoverAnimationView
import io.te2.defaults.takeover.TakeoverDataHolderRepository
import io.te2.defaults.takeover.TakeoverRepository
import io.te2.defaults.takeover.TakeoverUtil
import io.te2.defaults.takeover.TakeoverViewModel
import io.te2.defaults.takeover.model.AnimationMeta
import io.te2.refapp.databinding.ActivitySplashTakeoverBinding
import io.te2.refapp.multivenue.MultiVenueHomeActivity
import io.te2.refapp.remoteConfig.RemoteConfigRepository

class SplashActivity : AppCompatActivity() {

    /**
     * Started in onCreate and stopped in the theme animation observer, so it times how long the
     * splash waits before choosing a takeover or a direct exit; the chosen branch is recorded as
     * an attribute.
     */
    private lateinit var startAnimationTrace: Trace
    /**
     * Set on every transition call, even one that could not navigate yet.
     */
    var transitionCalled: Boolean = false
    /**
     * Set only when transition actually launched the next screen; with transitionCalled it tells
     * onResume a navigation is still owed.
     */
    var transitionRan: Boolean = false
    lateinit var glideRequests: RequestManager

    private var takeoverView: TakeoverAnimationView? = null
    private var takeoverTextView: TextView? = null
    var takeoverLogo: ImageView? = null
    var normalLogo: ImageView? = null
    private var layout: ConstraintLayout? = null
    private lateinit var splashScreenBinding: ActivitySplashTakeoverBinding

    private val mTakeOverViewModel: TakeoverViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "onCreate")

        // Runs before any layout or observer so later UI reads the remote strings.
        RemoteConfigRepository.updateUiStringsToMatchFirebaseStrings()

        glideRequests = Glide.with(this)

        // Starts the whole decision chain; nothing is shown until this observer fires.
        mTakeOverViewModel.isNowInTakeoverLiveData.observe(this, isNowInTakeoverObserver)

        startAnimationTrace = FirebasePerformance.startTrace("SplashActStartAnimationDelay")
        startAnimationTrace.start()
    }

    override fun onDestroy() {
        // Stops running view animations so their callbacks do not act on views of a destroyed
        // activity.
        takeoverView?.cancelAnimation()
        takeoverTextView?.clearAnimation()
        takeoverLogo?.clearAnimation()
        normalLogo?.clearAnimation()
        super.onDestroy()
    }

    /**
     * Must run after isNowInTakeoverObserver has set the takeover content view, because the
     * findViewById casts below need those views. A null meta or an onboarding already shown skips
     * the animation.
     */
    private fun setUpTakeoverAnimation(takeOverAnimationMeta: AnimationMeta? = null) {
        val instance = BaseApplication.instance
        if (mTakeOverViewModel.wasOnboardingShown || takeOverAnimationMeta == null) {
            // Back to Base Theme since we never changed it for this venue
            instance.setTheme(io.te2.defaults.R.style.RefAppTheme_Light)
            transition()
        } else {
            // Now set the takeover theme
            instance.setTheme(
                TakeoverUtil.getTakeoverThemeId(mTakeOverViewModel.takeoverThemeSwatch)
            )

            takeoverView = findViewById<View>(R.id.takeoverAnimationView) as TakeoverAnimationView
            takeoverLogo = findViewById<View>(R.id.center_logo_takeover) as ImageView
            normalLogo = findViewById<View>(R.id.center_logo) as ImageView
            takeoverTextView = findViewById<View>(R.id.textView_takeover) as TextView
            layout = findViewById<View>(R.id.splash_background) as ConstraintLayout

            //In order to prevent overlap between the takeover logo and the splashlogo outlined animation.

            runOnUiThread {
                // The handler is added to the main looper queue and runs once it becomes idle,
                // after pending layout and drawing work; returning false removes it so the
                // animation starts only once.
                val queue: MessageQueue = Looper.myQueue()
                queue.addIdleHandler {
                    runAnimation(takeOverAnimationMeta)
                    false
                }
            }
        }
    }

    private fun runAnimation(takeOverAnimationMeta: AnimationMeta) {
        // The idle callback can arrive after the user left, so no animation starts on a closing
        // activity.
        if (isFinishing || isDestroyed) {
            return
        }
        val venueID: String = TakeoverRepository.getProperTakeOverVenueIdKey(
            BaseApplication.instance.selectedVenueId
        )

        // Both views start visible but transparent so they can fade in later without a layout
        // jump.
        takeoverLogo?.alpha = 0f
        takeoverLogo?.visibility = View.VISIBLE
        takeoverTextView?.alpha = 0f
        takeoverTextView?.visibility = View.VISIBLE

        // Half the total duration is used both as the delay and as the fade length: with 3000 ms
        // the tagline and logo fade in from 1500 ms to 3000 ms, matching the total passed to the
        // sprite builder.
        val animationDurationMillis = (takeOverAnimationMeta.animationDurationMillis / 2)

        takeoverLogo?.postDelayed({
            // Re-checked because the delayed runnable may fire after the activity finished.
            if (isFinishing || isDestroyed) return@postDelayed
            takeoverTextView?.run {
                text = takeOverAnimationMeta.postAnimationTagline
                animate()
                    .alpha(1f)
                    .setDuration(animationDurationMillis.toLong())
                    .setListener(null)
                    .start()
            }
            takeoverLogo?.run {
                animate()
                    .alpha(1f)
                    .setDuration(animationDurationMillis.toLong())
                    .setListener(
                        object : AnimatorListenerAdapter() {
                            // The takeover logo image is loaded only when its fade begins, at
                            // width 170 with the height argument 0.
                            override fun onAnimationStart(animation: Animator) {
                                takeoverLogo?.let {
                                    glideRequests
                                        .load(
                                            ImageUtils.getFullThumborURL(
                                                takeOverAnimationMeta.postAnimationLogoURL,
                                                170,
                                                0
                                            )
                                        )
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(it)
                                }
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                takeoverLogo?.visibility = View.VISIBLE
                            }
                        }
                    ).start()
            }
            // The normal logo fades out over the same half-duration, then becomes INVISIBLE so it
            // keeps its layout space.
            normalLogo?.run {
                animate()
                    .alpha(0f)
                    .setDuration(animationDurationMillis.toLong())
                    .setListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                normalLogo?.visibility = View.INVISIBLE
                            }
                        }
                    )
            }
        }, animationDurationMillis.toLong())
        val task: Task<Unit>? = takeoverView?.startAnimation(
            TakeoverAnimationView.Builder(
                takeOverAnimationMeta.numberOfSprites,
                takeOverAnimationMeta.spriteMinSize,
                takeOverAnimationMeta.spriteMaxSize,
                takeOverAnimationMeta.spriteMinSpeed,
                takeOverAnimationMeta.spriteMaxSpeed,
                takeOverAnimationMeta.animationDurationMillis,
                mTakeOverViewModel.getIsAnimationFalling(venueID),
                mTakeOverViewModel.getTakeoverAnimationColor(venueID),
                takeOverAnimationMeta.spriteURL
            )
        )
        // Leaving the splash waits for the sprite animation task to succeed or fail.
        task!!.addOnSuccessListener {
            // Only the app-level venue id marks the brand splash as shown, so that splash plays
            // once while venue takeovers can repeat.
            if (venueID == BaseApplication.instance.defaultsModuleConfig.appIdForServer) {
                //show splash only once
                mTakeOverViewModel.setWasBrandSplashDisplayed()
            }
            // Success and failure both lead to transition, so a failed sprite animation never
            // keeps the user on the splash.
            transition()
        }.addOnFailureListener { transition() }
    }

    private fun transition() {
        transitionCalled = true
        // Starting an activity and finishing are only done while at least STARTED; a call made in
        // the background leaves transitionRan false for onResume to retry.
        val stateIsAtLeast: Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        if (!isFinishing && !isDestroyed && stateIsAtLeast) {
            transitionRan = true
            // Onboarding takes priority over the home screen and is marked as shown so
            // setUpTakeoverAnimation skips the animation next time.
            if (needShowOnboardingPrompt()) {
                startOnboardingActivity()
                mTakeOverViewModel.setWasOnBoardingShown()
            } else {
                val venueId: String = TakeoverRepository.getVenueId(
                    BaseApplication.instance.selectedVenueId
                )
                startMainActivity(this, venueId)
            }

            finish()
            // Passing 0 and 0 removes the exit animation so the next screen replaces the splash
            // without a visible transition.
            overridePendingTransition(0, 0)
        }
    }

    private val takeOverThemeAnimationObserver: Observer<MutableMap<String, AnimationMeta?>> =
        Observer { map: MutableMap<String, AnimationMeta?>? ->
            val currentVenueId: String = BaseApplication.instance.selectedVenueId.orEmpty()
            // The map is keyed by the takeover name returned for the current venue, with a null
            // venue id treated as an empty string.
            val selectedTakeOverKeyName: String = TakeoverRepository.getTakeOverToApply(
                currentVenueId
            )
            // A key present with a null value still counts as a takeover here, and
            // setUpTakeoverAnimation then falls back to the base theme and transition.
            if (map != null && map.containsKey(selectedTakeOverKeyName)) {
                startAnimationTrace.putAttribute(SplashActivity.KEY_IS_IN_TAKEOVER, "true")
                setUpTakeoverAnimation(map[selectedTakeOverKeyName])
            } else {
                startAnimationTrace.putAttribute(SplashActivity.KEY_IS_IN_TAKEOVER, "false")
                transition()
            }
            startAnimationTrace.stop()
            getThemeColorFromAttrId(
                R.attr.colorAccent
            )
        }

    private val isNowInTakeoverObserver: Observer<Map<String, Boolean>> =
        Observer { stringBooleanMap: Map<String, Boolean> ->
            val takeoverColorsEmpty: Boolean =
                TakeoverDataHolderRepository.getTakeoverEnabledVenues().isNotEmpty()

            // The normalized takeover key is used for every lookup below and for the logo choice.
            var properTakeOverVenueIdKey: String =
                TakeoverRepository.getProperTakeOverVenueIdKey(BaseApplication.instance.selectedVenueId)

            val isInTakeoverCheck: Boolean
            // With no enabled venues only the view model is asked; with a non-empty list the key
            // must also be in that list, so an enabled list that omits the venue stops the
            // takeover.
            if (!takeoverColorsEmpty) {
                isInTakeoverCheck = mTakeOverViewModel.isInTakeover(properTakeOverVenueIdKey)
            } else {
                isInTakeoverCheck =
                    mTakeOverViewModel.isInTakeover(properTakeOverVenueIdKey)
                            && TakeoverDataHolderRepository.getTakeoverEnabledVenues()
                        .contains(properTakeOverVenueIdKey)
            }

            if (isInTakeoverCheck) {
                // The takeover layout is only inflated in this branch; the non-takeover path
                // leaves without setting any content view.
                splashScreenBinding = ActivitySplashTakeoverBinding.inflate(layoutInflater)
                setContentView(splashScreenBinding.root)
                // Three known keys get their own logo; any other key gets the default park logo.
                when (properTakeOverVenueIdKey) {
                    "GV_1.0" -> splashScreenBinding.centerLogo.setImageResource(
                        R.drawable.logo_venue_gv_nv
                    )

                    "VRTP_SW" -> splashScreenBinding.centerLogo.setImageResource(
                        R.drawable.logo_venue_vrtp_sw
                    )

                    "VRTP_MW" -> splashScreenBinding.centerLogo.setImageResource(
                        R.drawable.logo_venue_vrtp_mw
                    )

                    else -> splashScreenBinding.centerLogo.setImageResource(R.drawable.park_logo)
                }
                // The second observer is attached only here, so theme animation data is ignored
                // for venues not in takeover.
                mTakeOverViewModel.takeOverThemeDefinitionAnimationLiveData.observe(
                    this,
                    takeOverThemeAnimationObserver
                )
            } else {
                // Stores the negative result for the key before leaving.
                mTakeOverViewModel.setIsInTakeover(false, properTakeOverVenueIdKey)
                transition()
            }
        }

    override fun onResume() {
        super.onResume()
        // Completes a navigation that transition deferred because the activity was not yet
        // STARTED.
        if (transitionCalled && !transitionRan) {
            transition()
        }
    }

    /**
     * Onboarding is shown only when fine location is not granted and either this is the first
     * launch or the user never answered the permission prompt.
     */
    private fun needShowOnboardingPrompt(): Boolean =
        !isLocationPermissionGranted()
                && (mTakeOverViewModel.isFirstLaunch()
                || !mTakeOverViewModel.hasUserMadeAPermissionsChoice())

    private fun isLocationPermissionGranted(): Boolean =
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    private fun startOnboardingActivity() {
        startActivity(Intent(this, OnboardingActivity::class.java))
    }

    companion object {

        const val KEY_IS_IN_TAKEOVER: String = "isInTakeover"
        const val TAG: String = "SplashActivity"

        /**
         * Called from transition with the venue id from TakeoverRepository; the default empty id
         * disables the takeover branch.
         */
        fun startMainActivity(context: Context, selectedVenueId: String = "") {

            val isMultiVenue = BaseApplication.instance.isMultiVenue
            val takeoverEnabledVenues =
                TakeoverDataHolderRepository.getTakeoverEnabledVenues()
            // The takeover intent needs a non-empty id that is not a brand-level id and is in the
            // enabled list; for example an enabled venue id that is also a brand-level id falls
            // through to the later branches.
            val shouldIntentForTakeover = !selectedVenueId.isNullOrEmpty()
                    && !BaseApplication.instance.defaultsModuleConfig.brandLevelIds.contains(
                selectedVenueId
            )
                    && takeoverEnabledVenues.contains(selectedVenueId)


            // when(true) picks the first branch whose condition holds, so a pending message wins
            // over takeover, which wins over multi-venue mode.
            val intent = when (true) {
                MessageHolder.needShowMessage(isMultiVenue) -> {
                    val message = MessageHolder.message
                    // A message without a venue id opens the multi-venue home instead.
                    message?.venueId?.let {
                        NavigationActivity.startMessageIntent(
                            context,
                            it,
                            message
                        )
                    } ?: MultiVenueHomeActivity.newIntent(context)
                }

                // This branch casts context to Activity, so callers reaching it must pass an
                // Activity.
                shouldIntentForTakeover -> BaseNavigationActivity.startVenueHomeIntent(
                    context as Activity,
                    selectedVenueId,
                    true
                )

                isMultiVenue -> MultiVenueHomeActivity.newIntent(context)

                else -> Intent(context, NavigationActivity::class.java).apply {
                    // The venue id is sent both as an extra and as the last path segment of a
                    // content URI.
                    putExtra("venue_id", BaseApplication.instance.selectedVenueId)
                    data = Uri.parse(
                        "content://io.te2.defaults/" +
                                BaseApplication.instance.selectedVenueId
                    )
                    addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    )
                }
            }

            context.startActivity(intent)
            // Called after every start, whichever branch built the intent.
            MessageHolder.onMessageReused()
        }
    }
}
