/*
 * Wraps fragment_fast_track_tool_tip_validation in a typed holder, from a new inflate or an
 * already inflated root. bind looks up description_tv, fast_track_tooltip_dismiss and
 * tool_tip_title in that order under a LinearLayout root and returns a binding only when all three
 * exist; otherwise it throws with the resource name of the first missing one.
 */
package com.example.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.qsmart.R;

/**
 * Binds the fragment_fast_track_tool_tip_validation layout.
 */
public final class FragmentFastTrackToolTipValidationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionTv;

  /**
   * Declared as a TextView, so whatever acts as the dismiss control in the layout must be a
   * TextView or a subclass for bind's assignment to succeed.
   */
  @NonNull
  public final TextView fastTrackTooltipDismiss;

  @NonNull
  public final TextView toolTipTitle;

  private FragmentFastTrackToolTipValidationBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionTv, @NonNull TextView fastTrackTooltipDismiss, @NonNull TextView toolTipTitle) {
    this.rootView = rootView;
    this.descriptionTv = descriptionTv;
    this.fastTrackTooltipDismiss = fastTrackTooltipDismiss;
    this.toolTipTitle = toolTipTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFastTrackToolTipValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFastTrackToolTipValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, is what bind receives; attaching is
    // left to addView below, which requires parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_fast_track_tool_tip_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFastTrackToolTipValidationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description_tv;
      TextView descriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.fast_track_tooltip_dismiss;
      TextView fastTrackTooltipDismiss = ViewBindings.findChildViewById(rootView, id);
      if (fastTrackTooltipDismiss == null) {
        break missingId;
      }

      id = R.id.tool_tip_title;
      TextView toolTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolTipTitle == null) {
        break missingId;
      }

      return new FragmentFastTrackToolTipValidationBinding((LinearLayout) rootView, descriptionTv, fastTrackTooltipDismiss, toolTipTitle);
    }
    // If only tool_tip_title is missing, the first two lookups succeed and the message names
    // tool_tip_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
