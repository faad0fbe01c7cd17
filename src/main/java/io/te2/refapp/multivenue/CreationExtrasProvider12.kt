package io.te2.refapp.multivenue

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * CreationExtras provider invoked on dependency initialization.
 *
 * @property extrasProducer the optional extras producer.
 * @property activity the [ComponentActivity] to fetch default creation extras from.
 */
class CreationExtrasProvider12(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * A given producer always wins; the activity's default extras are used only when no producer
     * was passed.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
