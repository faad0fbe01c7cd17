/*
 * Chooses the ViewModelProvider.Factory for a view model, preferring the lazily resolved owner's
 * default factory and falling back to the fragment's default factory.
 */
package com.solleto.home.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0

class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // An owner that does not implement HasDefaultViewModelProviderFactory, such as a plain
        // ViewModelStoreOwner, gets the fragment's factory instead.
        val factoryPromise =
            if (ownerDelegate.value is HasDefaultViewModelProviderFactory)
                (ownerDelegate.value as HasDefaultViewModelProviderFactory)
                    .defaultViewModelProviderFactory
            else fragment.defaultViewModelProviderFactory
        // If the owner's factory comes back null, the fragment's factory is returned, so a
        // non-null result is ensured.
        @Suppress("IfThenToElvis")
        return factoryPromise ?: fragment.defaultViewModelProviderFactory
    }
}
