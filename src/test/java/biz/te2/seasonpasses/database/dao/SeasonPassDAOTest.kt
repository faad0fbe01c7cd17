/*
 * Saves one fully filled season pass through SeasonPassDAO and reads it back two ways: as the save
 * result and through the coroutine listing. It then clears the new flag, reads the list through
 * the listener-based call, and deletes the pass so the table ends empty. Each step reads what the
 * step before it wrote, so the whole flow sits in one test.
 */
package biz.te2.seasonpasses.database.dao

import androidx.test.core.app.ApplicationProvider
import biz.te2.seasonpasses.model.Barcode
import biz.te2.seasonpasses.model.Customer
import biz.te2.seasonpasses.model.SeasonPass
import biz.te2.seasonpasses.model.enums.SeasonType
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Season passes kept in the app's database: a saved pass is listed with its barcode, read back as saved; a deleted one is gone. */
@RunWith(RobolectricTestRunner::class)
class SeasonPassDAOTest {

    @Test
    fun savedPassIsListedAndDeletedPassIsGone() {
        // DBFlow has to be set up on the Robolectric application context before any DAO call
        // touches the database.
        FlowManager.init(FlowConfig.Builder(ApplicationProvider.getApplicationContext()).build())
        val pass = SeasonPass().apply {
            passDescription = "Gold Pass 2026"
            seasonType = SeasonType.GOLD
            date = DateTime.parse("2026-10-31T00:00:00.000Z")
            isNew = true
            customer = Customer().apply { firstName = "Ada"; lastName = "Lovelace" }
            barcode = Barcode().apply { data = "QC-1234" }
        }

        val saved = SeasonPassDAO.save(pass).result
        val listed = runBlocking { SeasonPassDAO.getAllAsync() }

        assertEquals("Ada", saved.holderFirstName)
        // Comparing the whole list of id–label pairs also proves that the table held exactly this
        // one pass.
        assertEquals(listOf(saved.id to "Gold Pass 2026"), listed.map { it.id to it.label })
        assertEquals("QC-1234", listed[0].barcode)
        SeasonPassDAO.markAsNotNew()
        SeasonPassDAO.getAll(object : biz.te2.seasonpasses.mvp.listeners.GenericListener<List<SeasonPass>> {
            override fun success(response: List<SeasonPass>?) {
                assertEquals(SeasonType.GOLD, response!![0].seasonType)
                assertEquals(false, response[0].isNew)
            }
        })

        // The pass object passed to save is the one deleted here, and the empty listing afterwards
        // shows its row is gone.
        SeasonPassDAO.delete(pass)
        assertTrue(runBlocking { SeasonPassDAO.getAllAsync() }.isEmpty())
    }
}
