/*
 * Records one enter or exit event for a venue id, with the wall-clock time at which the object was
 * built. The Builder refuses to build until both the venue id and the transition have been set.
 * The observers below compare venueId and boundaryTransition against the current shared value to
 * decide whether to post a new one.
 */
package com.renvodex.android.te2.tracker.multivenue

import androidx.annotation.IntDef

/**
 * entering/exiting venue model
 */
class VenueBoundaryTransition(boundaryTransition: Int, venueId: String) {
    // region variables

    var venueId: String
    @BoundaryTransition
    var boundaryTransition = 0
        internal set
    var timeInMilli: Long = 0
        internal set

    // endregion

    // region constructor

    init {
        this.venueId = venueId
        this.boundaryTransition = boundaryTransition
        // Set from System.currentTimeMillis during construction, so it records when this object
        // was created.
        timeInMilli = System.currentTimeMillis()
    }

    // endregion

    val boundaryTransitionString: String
        get() {
            when (boundaryTransition) {
                VENUE_ENTER -> return "VENUE_ENTER"
                VENUE_EXIT -> return "VENUE_EXIT"
            }
            // Any transition other than the two constants maps to an empty string.
            return ""
        }

    // region classes

    class Builder {
        private var venueId: String? = null
        @BoundaryTransition
        private var boundaryTransition = 0
        fun setVenueId(venueId: String): Builder {
            this.venueId = venueId
            return this
        }

        fun setBoundaryTransition(boundaryTransition: Int): Builder {
            this.boundaryTransition = boundaryTransition
            return this
        }

        fun build(): VenueBoundaryTransition {
            check(venueId != null) { "Must call setVenueId before calling build" }
            // 0 is the unset default and neither constant is 0, so this rejects a builder whose
            // transition was never set; any other nonzero Int, such as 5, still passes.
            check(boundaryTransition != 0) { "Must call setBoundaryTransition() first" }
            return VenueBoundaryTransition(boundaryTransition, venueId!!)
        }

    }

    /**
     * With SOURCE retention this only guides lint checks on arguments; at runtime any Int is
     * accepted.
     */
    @IntDef(VENUE_ENTER, VENUE_EXIT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class BoundaryTransition

    companion object {
        const val VENUE_EXIT = 523
        const val VENUE_ENTER = 616

        // endregion
    }
}
