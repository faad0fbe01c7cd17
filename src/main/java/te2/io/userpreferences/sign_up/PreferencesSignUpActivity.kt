/*
 * Hosts the preferences sign-up screen: it themes the toolbar and status bar, attaches a
 * PreferencesSignUpFragment once, and guards every way of leaving. Launch settings arrive both as
 * intent extras and as companion fields written by createIntent, and the extras take priority.
 * Back and toolbar-up both go through onBackPressed. It asks the activity-scoped view model
 * whether the answers are valid, then either finishes at once or shows a yes/no dialog whose yes
 * button finishes. Analytics are sent on creation and on destruction, unless the activity is only
 * being recreated.
 */
package te2.io.userpreferences.sign_up

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import te2.io.userpreferences.R
import te2.io.userpreferences.UserPreferencesAnalytics
import te2.io.userpreferences.databinding.PreferencesSignUpActivityBinding

/**
 * Launches a Preferences Sign Up fragment in which to choose User, Brand, and Venue Preferences
 */

class PreferencesSignUpActivity: AppCompatActivity() {
    companion object {
        const val TAG = "PreferencesSignUpActivity"

        const val ARG_SHOW_DARK_STATUS_BAR_ICONS = "args_show_dark_status_bar_icons"

        const val ARGS_IS_MULTIVENUE = "args_is_multivenue"
        var isMultivenue: Boolean = false
        var showDarkStatusBarIcons = false

        /**
         * Besides the extras, this writes the companion fields, which onCreate and onDestroy
         * fall back to only when an extra is missing; they are shared by every instance and hold the last call's values.
         */
        fun createIntent(context: Context, isMultivenue: Boolean, showDarkStatusBarIcons: Boolean = false) =
            Intent(context, PreferencesSignUpActivity::class.java).also { intent ->
                PreferencesSignUpActivity.isMultivenue = isMultivenue
                PreferencesSignUpActivity.showDarkStatusBarIcons = showDarkStatusBarIcons
                intent.putExtra(ARGS_IS_MULTIVENUE, isMultivenue)
                intent.putExtra(ARG_SHOW_DARK_STATUS_BAR_ICONS, showDarkStatusBarIcons)
            }
    }

    /**
     * Set in onCreate and cleared in onDestroy; reading binding outside that window throws.
     */
    private var _binding: PreferencesSignUpActivityBinding? = null
    private val binding: PreferencesSignUpActivityBinding
        get() = _binding!!

    /**
     * Scoped to this activity by viewModels, so the answered state survives configuration changes.
     */
    private val viewModel by viewModels<PreferencesSignUpViewModel>()

    /**
     * Theme colors resolved in onCreate; they stay 0 until then.
     */
    private var colorPrimary: Int = 0
    private var colorTitleBarIconTint: Int = 0
    private var colorTitleBarBackground: Int = 0
    private var colorTitleBarText: Int = 0

    private lateinit var preferencesFragment: PreferencesSignUpFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = PreferencesSignUpActivityBinding.inflate(LayoutInflater.from(this@PreferencesSignUpActivity))
        val view = binding.root
        setContentView(view)

        // One TypedValue is reused for all four lookups, so each data value is copied into its
        // field before the next resolveAttribute call overwrites it.
        val typedValue = TypedValue()
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        colorPrimary = typedValue.data
        theme.resolveAttribute(R.attr.colorTitleBarIconTint, typedValue, true)
        colorTitleBarIconTint = typedValue.data
        theme.resolveAttribute(R.attr.colorTitleBarBackground, typedValue, true)
        colorTitleBarBackground = typedValue.data
        theme.resolveAttribute(R.attr.colorTitleBarText, typedValue, true)
        colorTitleBarText = typedValue.data

        binding.preferencesSignupToolbar.setTitle(R.string.preferences)
        binding.preferencesSignupToolbar.setBackgroundColor(colorTitleBarBackground)
        binding.preferencesSignupToolbar.setTitleTextColor(colorTitleBarText)

        setSupportActionBar(binding.preferencesSignupToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // The close icon is tinted with the title text color so it matches the toolbar title.
        val closeDrawable = ContextCompat.getDrawable(this@PreferencesSignUpActivity, R.drawable.ic_close_24)?.apply {
            setColorFilter(colorTitleBarText, PorterDuff.Mode.SRC_ATOP)
        }
        supportActionBar?.setHomeAsUpIndicator(closeDrawable)

        // The status bar is recolored only when the toolbar background differs from colorPrimary;
        // otherwise the theme's own status bar color stays.
        if (colorTitleBarBackground != colorPrimary) {
            window?.statusBarColor = colorTitleBarBackground
        }

        // The extra wins and the companion field is used only when the extra is absent. Assigning
        // systemUiVisibility this way replaces any other UI flags already set on the decor view.
        if (intent.getBooleanExtra(ARG_SHOW_DARK_STATUS_BAR_ICONS, showDarkStatusBarIcons)) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // After recreation the fragment manager has already restored the fragment, so it is reused
        // instead of stacking a second one. A new fragment is created and committed only when none
        // is found.
        preferencesFragment = (supportFragmentManager.findFragmentById(R.id.preferences_signup_fragment_container) as? PreferencesSignUpFragment)
            ?: PreferencesSignUpFragment.newInstance(intent.getBooleanExtra(ARGS_IS_MULTIVENUE, isMultivenue)).also {
                supportFragmentManager.beginTransaction().replace(R.id.preferences_signup_fragment_container, it).commit()
            }

        // Plays the slide-up animation for the transition into this activity.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        UserPreferencesAnalytics.sendUserPreferencesAnalyticsItem(this, UserPreferencesAnalytics.UserPreferencesAnalyticsItem.Preferences)

    }

    /**
     * Gives the toolbar close button the same validation and dialogs as the system back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        // Invalid answers show the incomplete dialog and refresh the list. Valid answers close
        // directly only when no user preferences exist; otherwise the discard-selections dialog is
        // shown.
        val answeredPreferencesAreValid = viewModel.answeredPreferencesAreValid()

        if (answeredPreferencesAreValid.not()) {
            showAlertDialog(getString(R.string.preferences_incomplete_preferences_title), getString(R.string.preferences_incomplete_preferences_message))
            preferencesFragment.notifyAdapter()
        } else if (viewModel.isUserPreferencesEmpty() && viewModel.answeredPreferencesAreValid()) {
            super.onBackPressed()
        } else {
            showAlertDialog(getString(R.string.preferences_discard_selections_title), getString(R.string.preferences_discard_selections_message))
        }
    }

    /**
     * Both dialogs use this builder. Yes always finishes the activity, whichever dialog is
     * showing, while no only dismisses and keeps the screen open.
     */
    private fun showAlertDialog(title: String, message: String) {
        MaterialAlertDialogBuilder(this, R.style.UserPreferencesAlertDialogTheme)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.preferences_yes){ dialog, _ ->
                if (!viewModel.answeredPreferencesAreValid()) {
                    // Validity is checked again when yes is tapped, so the incomplete state is
                    // reported only if the answers are still invalid at that moment.
                    UserPreferencesAnalytics.reportIncompleteUserPreferencesStateNotification()
                }
                dialog.dismiss()
                finish()
            }
            .setNegativeButton(R.string.preferences_no) { dialog, _ ->
                dialog.dismiss()
            }.create().show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reported close event follows this intent's extra and is skipped when the activity is only recreated.
        if (!isChangingConfigurations) {
            if (intent.getBooleanExtra(ARGS_IS_MULTIVENUE, isMultivenue)) {
                UserPreferencesAnalytics.reportBrandPreferencesScreenClosed()
            } else {
                UserPreferencesAnalytics.reportVenuePreferencesScreenClosed()
            }
        }
        // Cleared after super.onDestroy so the view hierarchy is not held past the activity's
        // life.
        _binding = null
    }
}
