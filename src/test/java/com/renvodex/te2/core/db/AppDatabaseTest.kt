/*
 * Writes rows to the app's Room database singleton and reads them back through DAO LiveData
 * queries. Two logger events and one location row are inserted on the IO dispatcher. awaitValue
 * then observes each query and idles the main looper until Room posts a value. tearDown destroys
 * the singleton so that the next test opens a new one.
 */
package com.renvodex.te2.core.db

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.renvodex.te2.core.entity.LocationHistoryEntity
import com.renvodex.te2.core.entity.LoggerEventsEntity
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The local log database, written and read through the committed DAO implementations. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /**
     * Opened when the test instance is built; destroyInstance in tearDown drops it after every
     * test.
     */
    private val database = AppDatabase.getAppDatabase(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun tearDown() {
        AppDatabase.destroyInstance()
    }

    /**
     * Every event gets the same date and the same filter "ALL"; only type and exportFilter vary,
     * and those are what the queries tell apart.
     */
    private fun logEvent(type: String, exportFilter: String) = LoggerEventsEntity().apply {
        this.type = type
        this.filter = "ALL"
        this.data = "data of $type"
        this.dateOfLog = Date(1_700_000_000_000)
        this.exportFilter = exportFilter
    }

    /** The LiveData's value once Room has run its query (on its own thread) and posted it. */
    private fun <T> LiveData<T>.awaitValue(): T {
        // The empty observer makes the LiveData active, since Room runs a LiveData query only
        // while it has an active observer.
        observeForever { }
        // Up to 200 rounds of 10 ms, about 2 seconds, before the helper gives up with an
        // AssertionError.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value")
    }

    @Test
    fun loggedEventsAreReadBackNewestFirstAndByExportFilter() = runBlocking {
        // Room refuses writes on the main thread by default, so the inserts run on Dispatchers.IO;
        // the two returned ids come back as a Pair.
        val (firstId, locationId) = withContext(Dispatchers.IO) {
            val dao = database.loggerEventsDAO()
            val first = dao.insertLogEvent(logEvent("Push received", "NOTIFICATION_STATE"))
            val location = dao.insertLogEvent(logEvent("Location change", "LOCATION_UPDATE"))
            database.locationDAO().insertLocation(LocationHistoryEntity().apply {
                latitude = 40.5
                longitud = -74.2
                accuracy = 12f
                // eventId ties the location row to the "Location change" event through the id that
                // insertLogEvent returned.
                eventId = location
                dateOfLog = Date(1_700_000_000_000)
            })
            Pair(first, location)
        }

        val all = database.loggerEventsDAO().getUnfilteredEvents().awaitValue()
        // Both events share one log date, and the later insert must come first: location before
        // the push event.
        assertEquals(listOf(locationId, firstId), all.map { it.uid })
        assertEquals(Date(1_700_000_000_000), all[0].dateOfLog)

        // Only events whose exportFilter is in the array come back, so the push event is left out.
        val locationEvents = database.loggerEventsDAO().getFilteredEvents(arrayOf("LOCATION_UPDATE")).awaitValue()
        assertEquals(listOf("Location change"), locationEvents.map { it.type })

        val location = database.locationDAO().getDetail(locationId).awaitValue()
        // longitud is read under the entity's own field name, and the value must be exactly -74.2.
        assertEquals(-74.2, location.longitud, 0.0)
    }
}
