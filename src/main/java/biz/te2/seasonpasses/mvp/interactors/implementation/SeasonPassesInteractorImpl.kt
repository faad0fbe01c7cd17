/*
 * Reads saved passes through SeasonPassDAO and database queries. getSeasonPasses loads every pass
 * and fills in each one's customer and barcode before it forwards the list. getSeasonPassWithCode
 * goes from barcode data to a pass id in two queries.
 */
package biz.te2.seasonpasses.mvp.interactors.implementation

import biz.te2.seasonpasses.database.dao.SeasonPassDAO
import biz.te2.seasonpasses.model.Barcode
import biz.te2.seasonpasses.model.Barcode_Table
import biz.te2.seasonpasses.model.SeasonPass
import biz.te2.seasonpasses.model.SeasonPass_Table
import biz.te2.seasonpasses.mvp.interactors.SeasonPassesInteractor
import biz.te2.seasonpasses.mvp.listeners.GenericListener
import com.raizlabs.android.dbflow.sql.language.SQLite

/** The passes saved on this device (SeasonPassDAO), each with its holder and barcode. */
class SeasonPassesInteractorImpl : SeasonPassesInteractor {

    override fun getSeasonPasses(listener: GenericListener<List<SeasonPass>>) {
        // A DAO failure is forwarded unchanged through fail. A null list reaches the listener as
        // null and skips the per-pass loads.
        SeasonPassDAO.getAll(object : GenericListener<List<SeasonPass>> {
            override fun success(response: List<SeasonPass>?) {
                response?.forEach {
                    it.getCustomerFromDB()
                    it.getBarcodeFromDB()
                }
                listener.success(response)
            }

            override fun fail(error: String?) = listener.fail(error)
        })
    }

    /** The saved pass whose barcode holds this code, or null. */
    override suspend fun getSeasonPassWithCode(code: String?): SeasonPass? {
        // The first query finds the Barcode row whose data equals code. If there is none, the
        // method returns null without a second query. querySingle yields a single row, so a code
        // stored twice still matches one barcode.
        val barcode = SQLite.select().from(Barcode::class.java).where(Barcode_Table.data.eq(code)).querySingle() ?: return null
        // Finds the pass whose id is that barcode's seasonPassId; for example, seasonPassId 7
        // gives pass 7, or null when no such pass row exists.
        return SQLite.select().from(SeasonPass::class.java).where(SeasonPass_Table.id.eq(barcode.seasonPassId)).querySingle()
    }

    override fun setNotNewSeasonPasses() = SeasonPassDAO.markAsNotNew()
}
