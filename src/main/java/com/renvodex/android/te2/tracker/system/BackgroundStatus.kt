package com.renvodex.android.te2.tracker.system

/**
 *
 * Possible background app statuses
 */
enum class BackgroundStatus {
    APP_BACKGROUNDED,
    /**
     * The spelling is part of the constant name, so changing it changes name() and what valueOf()
     * accepts.
     */
    APP_FORGROUNDED
}
