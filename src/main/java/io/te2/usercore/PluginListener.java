package io.te2.usercore;

import android.view.View;

import com.renvodex.te2.core.model.User;

/**
 * Callbacks of one account-overview plugin (a section or an item). Every plugin is shown unless
 * it says otherwise; selecting or showing it does nothing unless overridden.
 */
public abstract class PluginListener {

    public void onSelection(User user) {
    }

    public void onVisible(View view, User user) {
    }

    public boolean shouldShow() {
        return true;
    }

    public boolean shouldShow(User user) {
        return true;
    }
}
