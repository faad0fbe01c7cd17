/*
 * Links item_invite to typed fields for the invited names and the timestamp. Both inflate calls
 * end in bind, which finds the two text views by id and returns them along with the root as a
 * LinearLayout.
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
 * Holds the views of item_invite: the invited names and when.
 */
public final class ItemInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTimestamp;

  private ItemInviteBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvTimestamp) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInviteBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out at the first view not found, leaving id set to that view so the error can say
    // which one the layout lacks.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tv_timestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout.
      return new ItemInviteBinding((LinearLayout) rootView, tvName, tvTimestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps the NonNull fields from ever holding null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
