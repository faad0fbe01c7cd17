/*
 * What the pass details screen is told: its two background images with resource ids, the detail
 * texts, benefits, the barcode bitmap, deletion, progress, and which panel to show.
 */
package biz.te2.seasonpasses.mvp.views

import android.graphics.Bitmap

interface SeasonPassDetailsView {
    fun setupPassBackgrounds(bgUrlTop: String, refIdTop: Int, bgUrlBottom: String, refIdBottom: Int)
    fun showDetails(passName: String?, customerName: String, year: String, visitCount: String, addOnType: String?)
    fun onSeasonPassBenefitsReceived(benefits: String?)
    fun onBarcodeImageReceived(barcode: Bitmap)
    fun onSeasonPassDeleted()
    fun showProgress()
    fun hideProgress()
    fun showPassDetails()
    fun showPassInfo()
}
