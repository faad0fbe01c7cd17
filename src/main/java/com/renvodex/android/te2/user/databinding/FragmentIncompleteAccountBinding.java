/*
 * Looks up the toolbar and the complete-now button in the inflated fragment_incomplete_account
 * layout and keeps them in final fields, so callers reach them without their own lookups. inflate
 * builds the view tree and passes it to bind, which fails at once with the name of the first
 * missing id.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvodex.android.te2.user.R;

/**
 * Binds fragment_incomplete_account: its toolbar and the button that opens the profile form.
 */
public final class FragmentIncompleteAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button completeNowButton;

  private FragmentIncompleteAccountBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull Button completeNowButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.completeNowButton = completeNowButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIncompleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncompleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still gives the root the parent's layout parameters; the view is
    // added by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_incomplete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIncompleteAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found,
    // and the resource name of that id goes into the exception message.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.completeNowButton;
      Button completeNowButton = ViewBindings.findChildViewById(rootView, id);
      if (completeNowButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the bound view is not a LinearLayout.
      return new FragmentIncompleteAccountBinding((LinearLayout) rootView, toolbar, completeNowButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
