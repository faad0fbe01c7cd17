package com.renvodex.android.te2.tracker.system

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The app's background status as a [Flow], from [BackgroundStatusLiveData].
 */
object BackgroundStatusTracker {
    val status: Flow<BackgroundStatus> = BackgroundStatusLiveData.instance.asFlow()
        .map { inBackground -> if (inBackground) BackgroundStatus.APP_BACKGROUNDED else BackgroundStatus.APP_FORGROUNDED }
        .distinctUntilChanged()
}
