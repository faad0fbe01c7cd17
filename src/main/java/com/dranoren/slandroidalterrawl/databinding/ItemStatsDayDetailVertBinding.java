/*
 * Binds the two TextViews tv_vert_value and tv_vert_description of
 * R.layout.item_stats_day_detail_vert under a LinearLayout root. Both inflate methods end in bind,
 * which checks the ids in order and returns a holder only when both exist, so neither field is
 * null in a returned object.
 */
package com.dranoren.slandroidalterrawl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranoren.slandroidalterrawl.R;

/**
 * Holds the views of item_stats_day_detail_vert: the day's vertical.
 */
public final class ItemStatsDayDetailVertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvVertValue;

  @NonNull
  public final TextView tvVertDescription;

  /**
   * Private; bind is the only caller and supplies already-checked views.
   */
  private ItemStatsDayDetailVertBinding(@NonNull LinearLayout rootView, @NonNull TextView tvVertValue, @NonNull TextView tvVertDescription) {
    this.rootView = rootView;
    this.tvVertValue = tvVertValue;
    this.tvVertDescription = tvVertDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatsDayDetailVertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatsDayDetailVertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent for layout params but never lets the inflater attach. attachToParent true then
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.item_stats_day_detail_vert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatsDayDetailVertBinding bind(@NonNull View rootView) {
    // After a failed lookup the break leaves id at that lookup's value, which the message below
    // names.
    int id;
    missingId: {
      // tv_vert_value is checked first, so it is the one reported when both ids are missing.
      id = R.id.tv_vert_value;
      TextView tvVertValue = ViewBindings.findChildViewById(rootView, id);
      if (tvVertValue == null) {
        break missingId;
      }
      id = R.id.tv_vert_description;
      TextView tvVertDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvVertDescription == null) {
        break missingId;
      }
      // The cast requires the root to be a LinearLayout or a subclass.
      return new ItemStatsDayDetailVertBinding((LinearLayout) rootView, tvVertValue, tvVertDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
