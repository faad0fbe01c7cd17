package com.renvodex.te2.core.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CompletableDeferred

/**
 * Class for awaiting the first value of a [LiveData] implementation through a coroutine. Use when you need to
 * observe [LiveData]'s in a coroutine context.
 *
 * To create an instance, pass in a [LiveData] to the constructor, then use [await] from a coroutine. Example:
 * ```
 *  val myAwaitLiveData = AwaitLiveData<String>(exampleLiveData)
 *  MainScope().launch {
 *      val string = myAwaitLiveData.await()
 *      showToast(string)  // Toast will only show once we have collected the first value of exampleLiveData
 *  }
 * ```
 */
class AwaitLiveData<T>(private val liveData: LiveData<T>) {
    /**
     * Completes only once; later emissions are ignored, so a repeated await() returns the first
     * value.
     */
    private val liveDataObserved = CompletableDeferred<T>()

    /** Suspending call to observe [liveData] and await the value upon it's first emission. */
    suspend fun await(): T {
        val observer = Observer<T> { liveDataObserved.complete(it) }
        // observeForever must run on the main thread; a value already held is delivered to the
        // observer straight away.
        liveData.observeForever(observer)
        // Suspending call - returns as soon as the observer has been called once
        return try {
            liveDataObserved.await()
        } finally {
            liveData.removeObserver(observer)
        }
    }
}
