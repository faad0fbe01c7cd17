package com.renvodex.te2.core;

import android.app.Application;

import com.renvodex.te2.core.network.BaseModuleConfig;

/**
 * What every part reads from core: the application and the base module config, set once by
 * {@link #init} when the app starts.
 */
public final class CoreModule {

    public static Application application;
    public static BaseModuleConfig baseModuleConfig;
    private static boolean foodAndBeverageEnabled;

    private CoreModule() {
    }

    public static void init(Application application, BaseModuleConfig baseModuleConfig) {
        CoreModule.application = application;
        CoreModule.baseModuleConfig = baseModuleConfig;
    }

    public static BaseModuleConfig getBaseModuleConfig() {
        return baseModuleConfig;
    }

    public static boolean isFoodAndBeverageEnabled() {
        return foodAndBeverageEnabled;
    }

    public static void setFoodAndBeverageEnabled(boolean enabled) {
        foodAndBeverageEnabled = enabled;
    }
}
