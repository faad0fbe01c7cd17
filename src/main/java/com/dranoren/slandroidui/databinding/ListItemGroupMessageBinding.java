/*
 * Gives typed access to the views of a list_item_group_message row, created either by inflating
 * that layout or by wrapping an inflated one. bind checks tv_timestamp, tv_message_mine and
 * tv_message_other in turn, and both message views are required, so every returned binding holds
 * all three. Any missing id ends in an exception rather than a null field.
 */
package com.dranoren.slandroidui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranoren.slandroidui.R;

/**
 * Holds the views of list_item_group_message: the time and the message as sent or received.
 */
public final class ListItemGroupMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTimestamp;

  @NonNull
  public final TextView tvMessageMine;

  @NonNull
  public final TextView tvMessageOther;

  private ListItemGroupMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTimestamp, @NonNull TextView tvMessageMine, @NonNull TextView tvMessageOther) {
    this.rootView = rootView;
    this.tvTimestamp = tvTimestamp;
    this.tvMessageMine = tvMessageMine;
    this.tvMessageOther = tvMessageOther;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGroupMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemGroupMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; parent serves only for layout params until the addView
    // below, which runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_group_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGroupMessageBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, on a break, it identifies the absent view.
    int id;
    missingId: {
      id = R.id.tv_timestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }
      id = R.id.tv_message_mine;
      TextView tvMessageMine = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageMine == null) {
        break missingId;
      }
      id = R.id.tv_message_other;
      TextView tvMessageOther = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageOther == null) {
        break missingId;
      }
      return new ListItemGroupMessageBinding((LinearLayout) rootView, tvTimestamp, tvMessageMine, tvMessageOther);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; for
    // example a layout missing tv_message_mine fails after tv_timestamp is found, and the message
    // names tv_message_mine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
