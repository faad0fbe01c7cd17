package com.renvodex.android.te2.user.fragment;

import androidx.fragment.app.DialogFragment;

import com.renvodex.android.te2.user.analytics.AnalyticsManager;
import com.renvodex.android.te2.user.analytics.UsersPayload;
import com.renvodex.android.te2.user.provider.UserLayoutProvider;

import javax.inject.Inject;

/**
 * Base of the user module's dialogs: injected providers (a subclass calls
 * Dagger.getComponent().inject(this)) and a page-view event on resume.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Inject
    public AnalyticsManager analyticsManager;

    @Inject
    public UserLayoutProvider userLayoutProvider;

    protected UserLayoutProvider getUserLayoutProvider() {
        return userLayoutProvider;
    }

    /**
     * The key of this dialog's page-view event, or null for none.
     */
    protected abstract String getEventKey();

    protected abstract UsersPayload getAnalyticsPayload();

    @Override
    public void onResume() {
        super.onResume();
        String eventKey = getEventKey();
        if (eventKey != null && analyticsManager != null) {
            analyticsManager.registerPageViewEvent(eventKey, getAnalyticsPayload());
        }
    }
}
