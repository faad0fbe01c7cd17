package biz.te2.seasonpasses.mvp.interactors.implementation

import android.graphics.Bitmap
import android.graphics.Color
import biz.te2.seasonpasses.mvp.interactors.BarcodeInteractor
import biz.te2.seasonpasses.mvp.listeners.BarcodeListener
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Draws a code in black on white off the main thread; the listener hears on the main thread unless the request was cancelled. */
class BarcodeInteractorImpl : BarcodeInteractor {
    private var job = Job()

    override fun getBarcodeImage(listener: BarcodeListener, barcode: String, width: Int, height: Int, format: BarcodeFormat) {
        CoroutineScope(Dispatchers.Main + job).launch {
            try {
                listener.onBarcodeCreated(withContext(Dispatchers.Default) { draw(barcode, width, height, format) })
            } catch (e: WriterException) {
                listener.onError(e.toString())
            } catch (e: IllegalArgumentException) {
                // an empty code or a size of 0
                listener.onError(e.toString())
            }
        }
    }

    private fun draw(barcode: String, width: Int, height: Int, format: BarcodeFormat): Bitmap {
        val matrix = MultiFormatWriter().encode(barcode, format, width, height)
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    override fun cancel() = job.cancel()

    /** Cancels the requests so far; later ones run. */
    override fun reset() {
        job.cancel()
        job = Job()
    }
}
