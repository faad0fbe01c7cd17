package com.renvodex.android.te2.user.fragment.signup

import java.lang.ref.WeakReference

/**
 * A link action of the sign-up screen that holds the fragment weakly and runs only while the
 * fragment is still added, so a kept span cannot leak or touch a detached fragment.
 */
class SignUpFragmentWeakRefFunction(fragment: SignUpFragment, private val function: () -> Unit) : () -> Unit {

    private val fragmentWeakRef = WeakReference(fragment)

    override fun invoke() {
        if (fragmentWeakRef.get()?.isAdded == true) function()
    }
}
