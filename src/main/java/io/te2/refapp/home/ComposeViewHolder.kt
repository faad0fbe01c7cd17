/*
 * Base RecyclerView holder that hosts Compose content: subclasses implement the ViewHolder
 * composable, and the adapter calls bindViewHolder with each item and the shared home view model.
 */
package io.te2.refapp.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView

abstract class ComposeViewHolder<T : Any> constructor(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

    init {
        // Dispose the Composition when the view's LifecycleOwner is destroyed
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
    }

    /**
     * Each bind replaces the view's whole composition, so a recycled holder shows only the latest
     * input.
     */
    fun bindViewHolder(input: T, viewModel: HomeVenueViewModel) {
        // In Compose world
        composeView.setContent {
            ViewHolder(input = input, viewModel = viewModel)
        }
    }

    @Composable
    abstract fun ViewHolder(input: T, viewModel: HomeVenueViewModel)
}
