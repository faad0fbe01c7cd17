package io.te2.usercore;

import com.renvodex.te2.core.model.userpreferences.UserPreference;

import java.util.List;

/**
 * A view shown in the account overview that lists the user's preferences.
 */
public interface UserPreferencesAccountPlugin {

    void setUserPreferences(List<UserPreference> userPreferencesList);
}
