/*
 * Receives the drawn barcode bitmap, or the failure's exception text.
 */
package biz.te2.seasonpasses.mvp.listeners

import android.graphics.Bitmap

interface BarcodeListener {
    fun onBarcodeCreated(barcode: Bitmap)
    fun onError(error: String)
}
