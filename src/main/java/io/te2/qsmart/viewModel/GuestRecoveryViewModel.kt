/*
 * Turns the venue's queueing security token into a square QR bitmap and publishes it through
 * LiveData for the screen to observe. encodeQRCode looks up the session in viewModelScope, renders
 * the matrix on Dispatchers.Default, and assigns the bitmap back on the main thread.
 */
package io.te2.qsmart.viewModel

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import io.te2.qsmart.QSmartModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The guest-recovery QR code: the guest's queueing security token for the venue, which guest
 * services scan to find the guest's passes.
 */
class GuestRecoveryViewModel(application: Application) : AndroidViewModel(application) {
    private val qrCodeBitmapLiveData = MutableLiveData<Bitmap>()

    fun getQrCodeBitmapLiveData(): LiveData<Bitmap> = qrCodeBitmapLiveData

    fun encodeQRCode(venueId: String) {
        viewModelScope.launch {
            val secret = QSmartModule.getQueueingSession(venueId).securityToken
            // An empty token publishes nothing, so an observer keeps whatever bitmap it already
            // had, or none.
            if (secret.isEmpty()) return@launch
            qrCodeBitmapLiveData.value = withContext(Dispatchers.Default) {
                val matrix = MultiFormatWriter().encode(secret, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)
                // The index runs row by row: with a 480-wide matrix, i = 961 reads column 1 of row
                // 2, and set modules become black pixels.
                val pixels = IntArray(matrix.width * matrix.height) { i ->
                    if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
                }
                Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
            }
        }
    }

    private companion object {
        const val QR_SIZE = 480
    }
}
