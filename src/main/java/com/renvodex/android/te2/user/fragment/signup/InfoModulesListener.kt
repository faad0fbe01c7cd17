package com.renvodex.android.te2.user.fragment.signup

import com.renvodex.te2.core.model.Module

/**
 * Implemented by the activity that hosts sign-up, to open the venue's info pages (terms, privacy).
 */
interface InfoModulesListener {
    fun loadInfoWebFragment(brandInfo: Module)
}
