/*
 * Returns the same fragment it was constructed with on every call, as a zero-argument producer.
 */
package com.solleto.home.view

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

class FragmentOwnerProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
