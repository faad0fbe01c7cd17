package com.renvodex.te2.core.auth

/** Told when the user is signed out, forced (token refused) or not. */
interface SignOutNotifier {
    fun onAuthSignOut(isForcedLogOut: Boolean)
}
