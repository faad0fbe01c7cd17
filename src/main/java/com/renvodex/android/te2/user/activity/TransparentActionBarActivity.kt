/*
 * Subclasses supply the fragment. onCreate clears the action bar's title, elevation and
 * background, then adds that fragment on first creation only.
 */
package com.renvodex.android.te2.user.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * An activity that shows one fragment (getContentFragment) under a transparent action bar.
 */
abstract class TransparentActionBarActivity : BaseActivity() {

    protected abstract fun getContentFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when the theme has no action bar, because supportActionBar is then null.
        supportActionBar?.apply {
            title = ""
            elevation = 0f
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // getContentFragment is called only when there is no saved state; after recreation the
        // restored fragment is kept.
        if (savedInstanceState == null) addFragmentToContentView(getContentFragment())
    }
}
