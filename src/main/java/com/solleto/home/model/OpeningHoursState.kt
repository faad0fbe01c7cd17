package com.solleto.home.model

import com.renvodex.te2.core.model.openinghours.OpeningHours

/**
 * Sealed class for managing the state of opening hours
 */
sealed class OpeningHoursState {
    class Success(val hoursItems: List<OpeningHours>) : OpeningHoursState()
    /**
     * The exception defaults to null, so a failure may carry no cause.
     */
    class Failure(val e: Exception? = null) : OpeningHoursState()
    object Loading : OpeningHoursState()
}
