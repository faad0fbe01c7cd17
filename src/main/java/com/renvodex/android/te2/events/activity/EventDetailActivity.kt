/*
 * EventDetailActivity shows one event in an EventsDetailsFragment, reading the event id and
 * show-more flag from saved state or the launch intent, and finishes when the id is empty. It
 * observes Events2ViewModel and passes POI-detail and walking-man requests to the host bridge. A
 * request to pick among nearby POIs opens ChooseLocationActivity, and the chosen id comes back
 * through onActivityResult to the bridge's walking-man screen. createIntent builds the launch
 * intent.
 */
package com.renvodex.android.te2.events.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.renvodex.android.te2.events.Events2Module
import com.renvodex.android.te2.events.events2.ChooseLocationActivity
import com.renvodex.android.te2.events.events2.Events2ViewModel
import com.renvodex.android.te2.events.fragment.EventsDetailsFragment
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.Poi
import java.util.Date

class EventDetailActivity : AppCompatActivity() {
    private lateinit var eventId: String
    private var eventFragmentDetail: EventsDetailsFragment? = null
    private var events2ViewModel: Events2ViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state wins on recreation; a missing id becomes an empty string, which leads to
        // finish below.
        eventId = if (savedInstanceState != null) {
            savedInstanceState.getString(EXTRA_EVENT_ID) ?: ""
        } else {
            intent.getStringExtra(EXTRA_EVENT_ID) ?: ""
        }
        val showMore: Boolean = if (savedInstanceState != null) {
            savedInstanceState.getBoolean(SHOW_MORE)
        } else {
            intent.getBooleanExtra(SHOW_MORE, false)
        }

        if (eventId.isEmpty()) {
            finish()
        } else if (savedInstanceState == null) {
            // The fragment receives the current time as its reference date.
            eventFragmentDetail = EventsDetailsFragment.newInstance(eventId, Date(), showMore)
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, eventFragmentDetail!!, TAG)
                    .commit()
        }

        // The ViewModel is scoped to this activity and outlives configuration changes; observers
        // are registered even on the finishing path.
        events2ViewModel = ViewModelProviders.of(this).get(Events2ViewModel::class.java)

        events2ViewModel?.showPoiDetail?.observe(this, showPoiDetailObserver)
        events2ViewModel?.showPoiWalkingPathLiveData?.observe(this, showPoiWalkingManObserver)
        events2ViewModel?.showPoiWalkingPoiPickerLiveData?.observe(this, showPoiWalkinPoiPickerObserver)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The event id and the show-more flag are written here.
        outState.putString(EXTRA_EVENT_ID, eventId)
        // The flag comes from the launch intent, which the activity keeps across recreation.
        outState.putBoolean(SHOW_MORE, intent.getBooleanExtra(SHOW_MORE, false))
        super.onSaveInstanceState(outState)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        // Only a non-null id, meaning a POI was picked, triggers the walking-man screen.
        val selectedPoiId = ChooseLocationActivity.onActivityResultGetSelectedPoiId(requestCode, resultCode, data)
        if (selectedPoiId != null) {
            Events2Module.dataRetriever?.launchWalkingManActivity(this, selectedPoiId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        eventFragmentDetail = null
        events2ViewModel = null
    }

    /**
     * With no bridge set, these observers do nothing.
     */
    private val showPoiDetailObserver = EventObserver<Poi> { poi ->
        Events2Module.dataRetriever?.launchPoiDetails(this, poi)

    }

    private val showPoiWalkingManObserver = EventObserver<Poi> { poi ->
        Events2Module.dataRetriever?.launchWalkingManActivity(this, poi.id)
    }

    /**
     * The picker's choice returns through onActivityResult.
     */
    private val showPoiWalkinPoiPickerObserver = EventObserver<List<String>> { nearbyPoiIds ->
        ChooseLocationActivity.startForResult(this, nearbyPoiIds)
    }

    companion object {
        const val TAG = "EventDetailActivity"
        private const val EXTRA_EVENT_ID = "EXTRA_EVENT_ID"
        private const val SHOW_MORE = "SHOW_MORE"
        /**
         * The poiId is stored under the event-id key, so the activity treats it as the event to
         * show.
         */
        fun createIntent(context: Context, poiId: String, isShowMore: Boolean = false): Intent {
            return Intent(context, EventDetailActivity::class.java).apply {
                putExtra(EXTRA_EVENT_ID, poiId)
                putExtra(SHOW_MORE, isShowMore)
            }
        }
    }
}
