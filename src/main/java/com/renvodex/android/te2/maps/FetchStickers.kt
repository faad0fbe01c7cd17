package com.renvodex.android.te2.maps

import androidx.lifecycle.MutableLiveData

import com.renvodex.te2.core.model.Sticker

/**
 * Fetches the web map stickers and posts them to [stickerList]
 */
private suspend fun fetchStickers(stickerList: MutableLiveData<List<Sticker>>, model: MapsModuleViewModel) {
    // postValue can be called off the main thread, and observers receive the list later on the
    // main thread.
    stickerList.postValue(model.mapsDataProvider.fetchWebMapStickers())
}
