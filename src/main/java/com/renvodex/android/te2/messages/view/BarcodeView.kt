/*
 * Setting barcode re-renders the image at once. draw encodes the data with ZXing into a bit
 * matrix, at a size given in dp and converted to pixels, then paints the set bits black and the
 * rest white.
 */
package com.renvodex.android.te2.messages.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.renvodex.te2.core.model.Barcode

/** Draws an offer's barcode or QR code; a text code draws nothing. */
class BarcodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    var barcode: Barcode? = null
        set(value) {
            field = value
            // A null barcode, empty data or the TEXT type sets a null bitmap, which clears any
            // earlier image.
            setImageBitmap(value?.let { draw(it) })
        }

    /**
     * The result is truncated; at density 2.0, QR_SIZE of 250 dp becomes 500 px square, and a
     * CODE_128 code becomes 600 by 200 px.
     */
    fun dpToPx(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

    private fun draw(barcode: Barcode): Bitmap? {
        val data = barcode.data()
        if (data.isNullOrEmpty()) return null
        val (format, width, height) = when (barcode.type()) {
            Barcode.Type.QR, Barcode.Type.QR_CODE -> Triple(BarcodeFormat.QR_CODE, dpToPx(QR_SIZE), dpToPx(QR_SIZE))
            Barcode.Type.CODE_128 -> Triple(BarcodeFormat.CODE_128, dpToPx(BAR_WIDTH), dpToPx(BAR_HEIGHT))
            Barcode.Type.TEXT -> return null
        }
        val matrix = MultiFormatWriter().encode(data, format, width, height)
        // Row-major: index i is column i % width and row i / width; with a width of 500, index
        // 1001 is column 1, row 2.
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    companion object {
        private const val QR_SIZE = 250
        private const val BAR_WIDTH = 300
        private const val BAR_HEIGHT = 100
    }
}
