/*
 * Resolves the single forgot-password verification layout from its id or its root tag, builds its
 * binding, and names the one bindable property this module maps. Any other layout id, tag or
 * property id gives null or 0.
 */
package com.renvodex.android.te2.user;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvodex.android.te2.user.databinding.Te2UserActivityForgotPasswordVerificationBinding;

/**
 * Mapper for this module's one data-binding layout, te2_user_activity_forgot_password_verification.
 * Bindable names come from the shared numbering of BR.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    public DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any other layout id gives null, so no binding is built for it.
        if (layoutId == R.layout.te2_user_activity_forgot_password_verification) {
            return new Te2UserActivityForgotPasswordVerificationBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array has no root to bind, so the result is null. Otherwise only
        // views[0] is passed on and any further views are ignored.
        if (views == null || views.length == 0) {
            return null;
        }
        return getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // The tag must match exactly, including the trailing _0. Any other tag, and also null,
        // gives 0 because equals on the literal returns false.
        return "layout/te2_user_activity_forgot_password_verification_0".equals(tag)
                ? R.layout.te2_user_activity_forgot_password_verification : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Every id except 29 returns null.
        return localId == BR.verification ? "verification" : null;
    }
}
