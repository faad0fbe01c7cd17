/*
 * Declares access to saved passes: listing them through a listener, looking one up by its barcode
 * code, and marking all as no longer new.
 */
package biz.te2.seasonpasses.mvp.interactors

import biz.te2.seasonpasses.model.SeasonPass
import biz.te2.seasonpasses.mvp.listeners.GenericListener

interface SeasonPassesInteractor {
    fun getSeasonPasses(listener: GenericListener<List<SeasonPass>>)
    suspend fun getSeasonPassWithCode(code: String?): SeasonPass?
    fun setNotNewSeasonPasses()
}
