/*
 * Wraps fragment_virtual_queue_cancel_tooltip: a title, a description and yes and no buttons
 * inside a LinearLayout. inflate creates the views and passes the root to bind. bind finds the
 * four children by id and builds the holder, or throws a NullPointerException naming the first
 * missing id.
 */
package com.renvodex.android.te2.maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvodex.android.te2.maps.R;

/**
 * Holds the views of fragment_virtual_queue_cancel_tooltip.
 */
public final class FragmentVirtualQueueCancelTooltipBinding implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button noButton;

  @NonNull
  public final TextView toolTipDescription;

  @NonNull
  public final TextView toolTipTitle;

  @NonNull
  public final Button yesButton;

  /**
   * Only bind constructs this, after every child lookup has succeeded.
   */
  private FragmentVirtualQueueCancelTooltipBinding(@NonNull LinearLayout rootView, @NonNull Button noButton, @NonNull TextView toolTipDescription, @NonNull TextView toolTipTitle, @NonNull Button yesButton) {
    this.rootView = rootView;
    this.noButton = noButton;
    this.toolTipDescription = toolTipDescription;
    this.toolTipTitle = toolTipTitle;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVirtualQueueCancelTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVirtualQueueCancelTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added afterwards only on request, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_virtual_queue_cancel_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVirtualQueueCancelTooltipBinding bind(@NonNull View rootView) {
    int id;
    // The checks run as no_button, tool_tip_description, tool_tip_title, then yes_button; the
    // first lookup returning null breaks out with id still set to it.
    missingId: {
      id = R.id.no_button;
      Button noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.tool_tip_description;
      TextView toolTipDescription = ViewBindings.findChildViewById(rootView, id);
      if (toolTipDescription == null) {
        break missingId;
      }

      id = R.id.tool_tip_title;
      TextView toolTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolTipTitle == null) {
        break missingId;
      }

      id = R.id.yes_button;
      Button yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentVirtualQueueCancelTooltipBinding((LinearLayout) rootView, noButton, toolTipDescription, toolTipTitle, yesButton);
    }
    // The numeric id is turned into its resource name, so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
