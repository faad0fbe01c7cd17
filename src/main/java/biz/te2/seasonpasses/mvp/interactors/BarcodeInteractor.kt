/*
 * Declares barcode image creation reported through a BarcodeListener, with cancel and reset of
 * pending requests.
 */
package biz.te2.seasonpasses.mvp.interactors

import biz.te2.seasonpasses.mvp.listeners.BarcodeListener
import com.google.zxing.BarcodeFormat

interface BarcodeInteractor {
    fun getBarcodeImage(listener: BarcodeListener, barcode: String, width: Int, height: Int, format: BarcodeFormat)
    fun cancel()
    fun reset()
}
