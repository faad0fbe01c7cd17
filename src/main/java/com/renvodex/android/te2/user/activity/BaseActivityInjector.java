/*
 * Hands four dependencies to a given BaseActivity in one static call, setting them in the order of
 * the parameters.
 */
package com.renvodex.android.te2.user.activity;

import com.renvodex.android.te2.user.UserModuleController;
import com.renvodex.android.te2.user.analytics.AnalyticsManager;
import com.renvodex.android.te2.user.provider.UserFragmentProvider;
import com.renvodex.android.te2.user.provider.UserLayoutProvider;

/**
 * Sets BaseActivity's injected members, whose setters are protected (reachable from this package).
 */
public final class BaseActivityInjector {
    /**
     * Private, so the class is used only through inject.
     */
    private BaseActivityInjector() {
    }

    public static void inject(BaseActivity activity, AnalyticsManager analyticsManager,
            UserModuleController userModuleController, UserLayoutProvider userLayoutProvider,
            UserFragmentProvider userFragmentProvider) {
        activity.setAnalyticsManager(analyticsManager);
        activity.setUserModuleController(userModuleController);
        activity.setUserLayoutProvider(userLayoutProvider);
        activity.setUserFragmentProvider(userFragmentProvider);
    }
}
