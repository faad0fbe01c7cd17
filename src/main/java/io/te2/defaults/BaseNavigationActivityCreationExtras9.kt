package io.te2.defaults

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

/**
 * Supplies the extras from [extrasProducer], falling back to the activity's default creation extras.
 */
class BaseNavigationActivityCreationExtras9(private val extrasProducer: Function0<CreationExtras>?, private val activity: ComponentActivity) : Function0<CreationExtras> {
    /**
     * A given producer always wins; the activity's default extras are used only when the producer
     * is null.
     */
    override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
