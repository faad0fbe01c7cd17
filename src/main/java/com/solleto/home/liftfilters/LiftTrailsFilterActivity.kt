/*
 * Hosts one of three filter screens, picked by an origin string and handed a cache age, both read
 * from the launching intent. A shared ViewModel's apply-pressed flow drives the exit. When it
 * emits true, the activity returns the repository's lift filter categories with RESULT_OK and
 * finishes. The back arrow finishes without setting a result, so the caller gets Android's default
 * RESULT_CANCELED.
 */
package com.solleto.home.liftfilters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.solleto.corecompose.AppTheme
import com.solleto.corecompose.RefAppTheme
import com.solleto.home.R
import com.solleto.home.liftfilters.viewmodels.FiltersSharedViewModel
import kotlinx.coroutines.launch

class LiftTrailsFilterActivity : ComponentActivity() {

    /**
     * Holds the application context, not the activity, once onCreate has run; it is null before
     * that.
     */
    var context: Context? = null

    /**
     * Scoped to this activity by the viewModels delegate, so it survives configuration changes
     * such as rotation.
     */
    private val filterSharedViewModel by viewModels<FiltersSharedViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launch without the origin extra throws IllegalStateException here, before any UI is
        // set. newIntent always supplies it.
        val page = intent.getStringExtra(FILTER_NAVIGATION_ORIGIN_KEY) ?: error("use newIntent() to start this Activity")
        // Falls back to 10 when the caller omitted the extra.
        val cacheAge = intent.getIntExtra(CACHE_AGE, DEFAULT_CACHE_AGE)

        context = this.applicationContext
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts on return. A
            // StateFlow re-emits its current value on restart, so a pending true is still acted
            // on.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                filterSharedViewModel.applyFiltersPressedStateFlow.collect {
                    if(it) {
                        val intent = Intent()
                        // The lift categories are returned for every origin, including TRAIL and
                        // ACTIVITIES.
                        intent.putExtra(FILTER_LIFT_CATEGORIES_KEY, LiftTrailsActivitiesFiltersRepository.getInstance().liftsFilterCategories)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }
        }

        // An origin other than LIFT, TRAIL or ACTIVITIES gets an empty title and an empty content
        // area.
        setContent {
            RefAppTheme {
                Scaffold(
                    topBar = {
                        TopAppBar(
                            title = {
                                val title = when(page) {
                                    "LIFT" -> getString(R.string.filter_lifts_page_toolbar_title)
                                    "TRAIL" -> getString(R.string.filter_trails_page_toolbar_title)
                                    "ACTIVITIES" -> getString(R.string.filter_activities_page_toolbar_title)
                                    else -> ""
                                }
                                Text(text = title)
                            },
                            navigationIcon = {
                                IconButton(onClick = { finish() }) {
                                    Icon(
                                        imageVector = Icons.Rounded.ArrowBack,
                                        contentDescription = null
                                    )
                                }
                            },
                            backgroundColor = AppTheme.topAppbarColor
                        )
                    },
                    content = { padding ->
                        when(page) {
                            "LIFT" -> LiftsFilterCompose().FilterLifts(application, cacheAge, padding)
                            "TRAIL" -> TrailsFilterCompose().FilterTrails(application, cacheAge, padding)
                            "ACTIVITIES" -> ActivitiesFilterCompose().FilterActivities(application, cacheAge, padding)
                        }
                    }
                )
            }
        }
    }

    companion object {
        /**
         * This key must be used to send the filter navigation page
         * to a [LiftTrailsFilterActivity] intent with intent.putExtra()
        */
        const val FILTER_NAVIGATION_ORIGIN_KEY = "filter page origin"
        /**
         * Extra key for the cache age, read as an Int with DEFAULT_CACHE_AGE as fallback.
         */
        const val CACHE_AGE = "cache_age"
        const val DEFAULT_CACHE_AGE = 10

        /**
         * This key will be used by [LiftTrailsFilterActivity] to
         * return the filters selected by the user.
         *
         * The FilterCategory objects are stored as a Parcelable extra and should be
         * extracted with intent.getParcelableExtra(FILTER_LIFT_CATEGORIES_KEY)
         */
        const val FILTER_LIFT_CATEGORIES_KEY = "filter lift categories key"

        /**
         * Sets both extras that onCreate reads. Origin should be "LIFT", "TRAIL" or "ACTIVITIES"
         * to get a titled screen with content.
         */
        fun newIntent(activity: Activity, origin: String, cacheAge: Int) =
            Intent(activity, LiftTrailsFilterActivity::class.java).apply {
                putExtra(FILTER_NAVIGATION_ORIGIN_KEY, origin)
                putExtra(CACHE_AGE, cacheAge)
            }
    }
}
