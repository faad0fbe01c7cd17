package com.renvodex.android.te2.tracker.system

import androidx.lifecycle.asFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * The app's background status as a [Flow], from [BackgroundStatusLiveData], which is first touched
 * on the main thread.
 */
object BackgroundStatusTracker {
    val status: Flow<BackgroundStatus> = flow { emitAll(BackgroundStatusLiveData.instance.asFlow()) }
        .flowOn(Dispatchers.Main)
        .map { inBackground -> if (inBackground) BackgroundStatus.APP_BACKGROUNDED else BackgroundStatus.APP_FORGROUNDED }
        .distinctUntilChanged()
}
