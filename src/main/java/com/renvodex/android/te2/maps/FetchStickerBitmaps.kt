package com.renvodex.android.te2.maps

import androidx.fragment.app.Fragment

import com.renvodex.android.te2.maps.util.ImageUtils
import com.renvodex.android.te2.maps.view.MapView
import com.renvodex.te2.core.model.Sticker

/**
 * Calls ImageUtils to load the bitmap for the sticker
 */
private suspend fun fetchStickerBitmaps(sticker: Sticker, fragment: Fragment, mapView: MapView) {
    // Any exception from the loader reaches the calling coroutine, because nothing is caught here.
    ImageUtils.loadStickerBitmap(fragment, mapView, sticker)
}
