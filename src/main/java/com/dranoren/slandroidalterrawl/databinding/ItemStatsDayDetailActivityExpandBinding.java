/*
 * Wraps R.layout.item_stats_day_detail_activity_expand in a holder that exposes only its
 * LinearLayout root, since the layout binds no child ids. bind performs a null check and a cast;
 * both inflate methods pass their inflated view to it.
 */
package com.dranoren.slandroidalterrawl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranoren.slandroidalterrawl.R;

/**
 * Holds item_stats_day_detail_activity_expand: the row that shows all of the day's lifts and runs.
 */
public final class ItemStatsDayDetailActivityExpandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemStatsDayDetailActivityExpandBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatsDayDetailActivityExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatsDayDetailActivityExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_stats_day_detail_activity_expand, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatsDayDetailActivityExpandBinding bind(@NonNull View rootView) {
    // Without child lookups nothing else would touch rootView before the cast, and casting null
    // succeeds. This check is therefore the only thing that stops a binding from being built with
    // a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a LinearLayout throws ClassCastException.
    return new ItemStatsDayDetailActivityExpandBinding((LinearLayout) rootView);
  }
}
