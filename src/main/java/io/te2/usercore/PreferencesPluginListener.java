package io.te2.usercore;

import com.renvodex.te2.core.model.userpreferences.UserPreference;

import java.util.List;

/**
 * A plugin that shows the user's preferences: the account overview hands it the latest list.
 */
public abstract class PreferencesPluginListener extends PluginListener {

    public abstract void setUserPreferences(List<UserPreference> userPreferences);
}
