/*
 * Holds the current venue transition as a process-wide LiveData singleton, and privately feeds
 * each distinct change into a mediator that carries the value seen before it.
 */
package com.renvodex.android.te2.tracker.multivenue

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class CurrentVenueIdLiveData private constructor() : MutableLiveData<VenueBoundaryTransition?>() {

	private val previousVenue = MediatorLiveData<VenueBoundaryTransition?>().also {
		it.addSource(this, object : Observer<VenueBoundaryTransition?> {

			var internalPreviousVenue: VenueBoundaryTransition? = null

			override fun onChanged(s: VenueBoundaryTransition?) {
				// Repeated equal values are filtered out, so after A, A, B the mediator holds A.
				if (s != internalPreviousVenue) {
					it.value = internalPreviousVenue
					internalPreviousVenue = s
				}
			}
		})
	}

	companion object {

		//to support singleton access
		@get:JvmName("singleton")
		val instance: CurrentVenueIdLiveData by lazy {
			CurrentVenueIdLiveData()
		}

		fun getInstance(): CurrentVenueIdLiveData = instance
	}
}
