package com.renvodex.android.te2.events

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.renvodex.android.te2.events.fragment.EventsErrorFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The events calendar of a venue the events server doesn't know: the error screen instead of the list. */
@RunWith(RobolectricTestRunner::class)
class EventsErrorScreenTest {
    @Test
    fun eventsThatCantBeLoadedShowTheErrorScreen() {
        EventsTestSetup.create(venueId = "999")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // As the app's start does (the failure is reported to Crashlytics); after the activity has
        // started, as Performance's start-up monitor needs what the build leaves out.
        FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext<Application>(),
            FirebaseOptions.Builder().setApplicationId("1:100000000000:android:0000000000000000")
                .setApiKey("test-api-key").setProjectId("refapp-test").build())
        val module = EventsModuleFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, module).commitNow()

        EventsTestSetup.waitFor { module.childFragmentManager.findFragmentById(R.id.fragment_container) is EventsErrorFragment }
        val error = module.childFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView() as android.view.ViewGroup
        assertEquals("Events can't be loaded right now. Please try again later.", (error.getChildAt(0) as TextView).text.toString())
    }
}
