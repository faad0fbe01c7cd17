/*
 * Writes one beacon-enter entry and one venue-monitor entry into the app database through the
 * tracker's repositories. It then opens LoggerActivity with an interactor that supplies that
 * database and checks both entries are listed. Finally it checks that picking a filter in the
 * spinner leaves only the beacon entry. A raw SQL count confirms both rows are stored before the
 * activity opens.
 */
package com.renvodex.android.te2.infos.logger

import android.app.Application
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.infos.R
import com.renvodex.android.te2.tracker.logger.beacons.BeaconLoggerRepository
import com.renvodex.android.te2.tracker.logger.venuemonitor.VenueMonitorRepository
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.model.BeaconInfo
import com.renvodex.te2.core.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Debug logger: the tracker's log entries are listed, and the filter narrows them to one kind.
 */
@RunWith(RobolectricTestRunner::class)
class LoggerActivityTest {
    /**
     * An object, so it can be handed to LoggerActivity.newIntent. It looks the database up for the
     * app context on each access.
     */
    object TestLoggerInteractor : LoggerInteractor {
        override val appDb: AppDatabase
            get() = AppDatabase.getAppDatabase(ApplicationProvider.getApplicationContext())
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun shownTypes(list: RecyclerView): List<String> =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.logger_item_type).text.toString() }

    @Test
    fun entriesAreListedAndFiltered() {
        val db = TestLoggerInteractor.appDb
        BeaconLoggerRepository.logBeaconEnter(db, BeaconInfo("8f1b0c2e-6a4d-4e2b-9d1f-3c5a7b9e0d11", 101, 7), true)
        VenueMonitorRepository.monitorVenueEnter(db, "hp-101", true)
        // Counting rows directly waits until both writes have landed; otherwise the list could
        // open with fewer entries.
        waitFor { countEvents(db) == 2 }

        val activity = Robolectric.buildActivity(LoggerActivity::class.java, LoggerActivity.newIntent(app, TestLoggerInteractor)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.logger_list_view)
        waitFor { list.childCount == 2 }
        // Compared as a set because the order of the rows is not asserted.
        assertEquals(setOf("Beacon ENTER", "Venue monitor"), shownTypes(list).toSet())

        // After this spinner position is selected, the list is expected to hold only the
        // beacon-enter row.
        activity.findViewById<Spinner>(R.id.spinner).setSelection(7)
        waitFor { list.childCount == 1 }
        assertEquals(listOf("Beacon ENTER"), shownTypes(list))
    }

    /**
     * use closes the cursor. The count is column 0 of the first row.
     */
    private fun countEvents(db: AppDatabase): Int =
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM LoggerEventsEntity").use { it.moveToFirst(); it.getInt(0) }
}
