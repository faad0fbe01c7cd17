/*
 * Declares the pass details screen's actions: showing a pass, drawing its barcode at a given size,
 * getting benefits and their title per level, deleting, switching panels, and cancelling or
 * resetting work.
 */
package biz.te2.seasonpasses.mvp.presenter

import biz.te2.seasonpasses.model.SeasonPass
import biz.te2.seasonpasses.model.enums.SeasonType

interface SeasonPassDetailsPresenter {
    fun setupSeasonPassDetails(seasonPass: SeasonPass?)
    fun setupSeasonPassBarcode(barcode: String, barcodeSize: Int)
    fun getPassBenefits(seasonType: SeasonType?)
    fun getPassBenefitsTitle(seasonType: SeasonType?): String
    fun deletePass(seasonPass: SeasonPass?)
    fun cancel()
    fun showPassDetails()
    fun showPassInfo()
    fun reset()
}
