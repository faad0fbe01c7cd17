package io.te2.refapp

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the producer's extras, falling back to the activity's default extras.
 */
class ViewModelExtras6 (
  private val extrasProducer: (() -> CreationExtras)?,
  private val activity: ComponentActivity
) : () -> CreationExtras {
  /**
   * A given producer always wins; the activity's default extras apply only when no producer is
   * passed.
   */
  override fun invoke(): CreationExtras =
    extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
