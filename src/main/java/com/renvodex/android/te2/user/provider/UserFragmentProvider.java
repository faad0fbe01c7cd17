package com.renvodex.android.te2.user.provider;

import com.renvodex.android.te2.user.fragment.EditPasswordFragment;
import com.renvodex.android.te2.user.fragment.ForgotPasswordFragment;
import com.renvodex.android.te2.user.fragment.ResetPasswordFragment;

/**
 * Makes the fragments that the user module's activities show, so an app can supply its own.
 */
public interface UserFragmentProvider {
    EditPasswordFragment getEditPasswordFragment(boolean isComingFromMultiVenue);

    ResetPasswordFragment getResetPasswordFragment();

    ForgotPasswordFragment getForgotPasswordFragment(CharSequence email);
}
