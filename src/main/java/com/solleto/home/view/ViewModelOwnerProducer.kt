/*
 * Adapts a Kotlin lambda that produces a ViewModelStoreOwner to Function0, calling the lambda anew
 * on each invocation.
 */
package com.solleto.home.view

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class ViewModelOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
