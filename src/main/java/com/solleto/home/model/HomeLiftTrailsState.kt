/*
 * Loading, success with its config, or failure with an optional exception.
 */
package com.solleto.home.model

sealed class HomeLiftTrailsState {
    object Loading : HomeLiftTrailsState()
    class Success(val homeLiftTrailsConfig: HomeLiftTrailsConfig) : HomeLiftTrailsState()
    class Failure(val e: Exception? = null) : HomeLiftTrailsState()
}
