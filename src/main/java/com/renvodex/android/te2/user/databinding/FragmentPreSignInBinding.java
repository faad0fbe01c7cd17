/*
 * Finds the heading and subtitle text views in fragment_pre_sign_in and holds them with the
 * LinearLayout root. Both inflate overloads end in bind, which checks the views in order and
 * throws NullPointerException naming the first one that is absent; for example, when both are
 * missing, the message names the heading's id.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvodex.android.te2.user.R;

/**
 * Binds fragment_pre_sign_in: the heading and subtitle that a sign-in prompt may replace.
 */
public final class FragmentPreSignInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headingTextView;

  @NonNull
  public final TextView subtitleTextView;

  private FragmentPreSignInBinding(@NonNull LinearLayout rootView, @NonNull TextView headingTextView, @NonNull TextView subtitleTextView) {
    this.rootView = rootView;
    this.headingTextView = headingTextView;
    this.subtitleTextView = subtitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends its layout parameters even when not attaching; attaching is done with addView
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_pre_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreSignInBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves the block with id set to the lookup that failed, which is why id is assigned
    // before each search.
    missingId: {
      id = R.id.headingTextView;
      TextView headingTextView = ViewBindings.findChildViewById(rootView, id);
      if (headingTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      // The cast needs the bound root to be a LinearLayout; any other type fails with
      // ClassCastException.
      return new FragmentPreSignInBinding((LinearLayout) rootView, headingTextView, subtitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
