package com.renvodex.android.te2.maps.util

import android.graphics.BitmapFactory

object MapFileUtils {
    /**
     * The largest power of two that, dividing the decoded bounds in the options, still leaves the
     * image at least as large as the requested width and height.
     */
    fun calculateSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var sampleSize = 1
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2
        }
        return sampleSize
    }
}
