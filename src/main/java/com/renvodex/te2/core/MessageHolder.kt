package com.renvodex.te2.core

import com.renvodex.te2.core.model.Message

/**
 * Message feature specific logic object that may be interacted with outside the core:message module.
 */
object MessageHolder {

    // Constants.
    private const val MESSAGE_VISIBLE_THRESHOLD = 2000

    // State.
    var message: Message? = null
    /**
     * Stays 0 when nothing has been shown. The elapsed time is then huge, so isMessageVisible
     * reports true.
     */
    private var messageShownTime: Long = 0
    var isMessageInterrupted = false

    /**
     * Should the [message] be visible to the user? Evaluates logic conditions and the provided state to determine
     * whether a message should currently be displayed to a user.
     *
     * @param isMultiVenue Whether the configured app is a multi-venue build; multi-venue builds have modified
     * restrictions for when to show/allow certain message operations.
     * @return whether the current [message] meets the conditions for visibility.
     */
    fun needShowMessage(isMultiVenue: Boolean): Boolean {
        // Only an interrupted message is shown again; otherwise this is always false.
        if (isMessageInterrupted) {
            return if (isMultiVenue) {
                // A multi-venue message must have a non-null, non-empty [venueId] to apply to a specific venue.
                isValidMultiVenueMessage()

            } else {
                isValidSingleVenueMessage()
            }
        }
        return false
    }

    /**
     * Inform the Message service that the currently-displayed view state has expanded mode.
     */
    fun onSwitchToTakeOverMode() {
        // A message shown within the last 2000 ms counts as not yet seen, so switching to takeover
        // marks it interrupted for a later redisplay. For example, 1500 ms marks it, 2500 ms does
        // not.
        if (message != null && !isMessageVisible()) {
            isMessageInterrupted = true
        }
    }

    /**
     * Inform the Message service that the system should reset following what should be a prior message being displayed
     * as part of an interrupt message.
     */
    fun onMessageReused() {
        clearMessage()
    }

    /**
     * Inform the Message service that a message is now being displayed. This tracks the timestamp of the message's
     * moment of becoming visible.
     */
    fun onMessageShown() {
        messageShownTime = System.currentTimeMillis()
    }

    /**
     * Inform the Message service that the message detail page was closed; the message is cleared unless it was
     * interrupted.
     */
    fun onMessageDetailPageClose() {
        // An interrupted message is kept so needShowMessage can show it again.
        if (!isMessageInterrupted) {
            clearMessage()
        }
    }

    // Internal clearing logic to reset state.
    private fun clearMessage() {
        message = null
        isMessageInterrupted = false
        messageShownTime = 0L
    }

    // Has enough time passed since the message was shown (or the clock gone backwards) to consider it visible?
    private fun isMessageVisible(): Boolean {
        val diff = System.currentTimeMillis() - messageShownTime
        // A negative difference (clock moved back) counts as visible, so no interrupt is recorded.
        return if (diff < 0) {
            true
        } else {
            diff > MESSAGE_VISIBLE_THRESHOLD
        }
    }

    // Does the message carry a venue id, as required for a multi-venue build?
    private fun isValidMultiVenueMessage(): Boolean {
        // A null message gives a null venueId, so this returns false.
        return !message?.venueId.isNullOrEmpty()
    }

    // Is there a message at all for a single-venue build?
    private fun isValidSingleVenueMessage(): Boolean {
        return message != null
    }
}
