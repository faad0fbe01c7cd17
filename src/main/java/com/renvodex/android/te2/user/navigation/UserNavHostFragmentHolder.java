package com.renvodex.android.te2.user.navigation;

import androidx.annotation.Nullable;
import androidx.navigation.NavController;

/**
 * Implemented by the activity that hosts the user module's navigation graph: its controller, or
 * null while the graph is not shown.
 */
public interface UserNavHostFragmentHolder {
    @Nullable
    NavController getUserNavHostFragment();
}
