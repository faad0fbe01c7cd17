/*
 * Detaches a lifecycle observer when a Compose disposable effect ends, by removing the given
 * observer from the given lifecycle on dispose.
 */
package com.solleto.home.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {

    override fun dispose() {
        lifecycle.removeObserver(observer)
    }

}
