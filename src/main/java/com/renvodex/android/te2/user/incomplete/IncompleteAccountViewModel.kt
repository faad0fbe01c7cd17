package com.renvodex.android.te2.user.incomplete

import androidx.lifecycle.ViewModel

/**
 * State of the incomplete-account screen, which only shows a fixed prompt.
 */
class IncompleteAccountViewModel : ViewModel()
