/*
 * Encodes a string with ZXing into a bit matrix and paints that matrix onto an ImageView as an
 * ARGB bitmap. The width is 600, and the height is 200, or 600 for QR codes. ZXing encoding errors
 * reach the caller.
 */
package io.te2.tickets.util

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

object BarcodeUtil {
    private const val BARCODE_WIDTH = 600
    private const val BARCODE_HEIGHT = 200

    /** Draws the code in black on white into the image view; a QR code is square. */
    fun inflateBarcodeImage(imageView: ImageView, barcode: String, format: BarcodeFormat) {
        val height = if (format == BarcodeFormat.QR_CODE) BARCODE_WIDTH else BARCODE_HEIGHT
        val matrix = MultiFormatWriter().encode(barcode, format, BARCODE_WIDTH, height)
        // Pixels are filled row by row: index i maps to column i % width and row i / width, so
        // with width 600, i = 1205 gives column 5, row 2.
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        imageView.setImageBitmap(Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888))
    }
}
