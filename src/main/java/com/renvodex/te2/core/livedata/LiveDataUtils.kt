package com.renvodex.te2.core.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

object LiveDataUtils {
    /**
     * Takes two [LiveData] instances and returns a [LiveData] that emits a [Pair] of their values
     * once both sources have emitted since the last emitted pair.
     */
    fun <A, B> zip(
        first: LiveData<A>,
        second: LiveData<B>
    ): LiveData<Pair<A, B>> {
        val data = MediatorLiveData<Pair<A, B>>()
        var isFirstEmitted = false
        var isSecondEmitted = false
        var firstValue: A? = null
        var secondValue: B? = null

        // Each pair needs a fresh emission from both sources. If first emits 1 then 2 before
        // second emits "a", the pair is (2, "a").
        data.addSource(first) {
            isFirstEmitted = true
            firstValue = it
            if (isSecondEmitted) {
                // secondValue was set because isSecondEmitted is true; the cast also lets a null B
                // through.
                @Suppress("UNCHECKED_CAST")
                data.value = Pair(it, secondValue as B)
                isFirstEmitted = false
                isSecondEmitted = false
            }
        }

        data.addSource(second) {
            isSecondEmitted = true
            secondValue = it
            if (isFirstEmitted) {
                @Suppress("UNCHECKED_CAST")
                data.value = Pair(firstValue as A, it)
                isFirstEmitted = false
                isSecondEmitted = false
            }
        }

        return data
    }
}
