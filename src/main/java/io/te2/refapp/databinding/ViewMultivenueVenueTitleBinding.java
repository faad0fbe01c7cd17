/*
 * Wraps the view_multivenue_venue_title layout, whose root is a LinearLayout holding one TextView.
 * Callers either inflate the layout here or pass an already inflated root to bind, which looks the
 * TextView up once and keeps both views for later direct access.
 */
package io.te2.refapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.te2.refapp.R;

/**
 * Holds typed references to the views of view_multivenue_venue_title, the venue name in the
 * toolbar (toolbar_info_layout of activity_navigation).
 */
public final class ViewMultivenueVenueTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView venueTitleText;

  private ViewMultivenueVenueTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView venueTitleText) {
    this.rootView = rootView;
    this.venueTitleText = venueTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMultivenueVenueTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, so the parent only supplies layout params; it is
    // added by hand only when attachToParent is set.
    View root = inflater.inflate(R.layout.view_multivenue_venue_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMultivenueVenueTitleBinding bind(@NonNull View rootView) {
    // The search covers the root's descendants, not the root itself.
    TextView venueTitleText = ViewBindings.findChildViewById(rootView, R.id.venue_title_text);
    if (venueTitleText == null) {
      // A layout lacking the id fails here, naming the missing resource.
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.venue_title_text)));
    }
    // The cast requires the root to be a LinearLayout.
    return new ViewMultivenueVenueTitleBinding((LinearLayout) rootView, venueTitleText);
  }
}
