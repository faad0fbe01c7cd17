/*
 * View binding for item_stats_all_days_lifts_trails: three LinearLayout cells for days, lifts and
 * trails, each holding a value TextView and a description TextView. inflate builds the layout and
 * hands it to bind. bind finds the nine views in order, each container before its two texts, and
 * stops at the first missing one with a NullPointerException that names it. The root is cast to
 * LinearLayout only after every lookup succeeds.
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
 * Holds the views of item_stats_all_days_lifts_trails: the season's days, lifts and trails, each a cell to tap.
 */
public final class ItemStatsAllDaysLiftsTrailsBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot. A root of another class makes bind's cast throw
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, so the generic findChildViewById result is cast on assignment, and a
   * view of another class under v_days throws ClassCastException.
   */
  @NonNull
  public final LinearLayout vDays;

  @NonNull
  public final TextView tvDaysValue;

  @NonNull
  public final TextView tvDaysDescription;

  @NonNull
  public final LinearLayout vLifts;

  @NonNull
  public final TextView tvLiftsValue;

  @NonNull
  public final TextView tvLiftsDescription;

  @NonNull
  public final LinearLayout vTrails;

  @NonNull
  public final TextView tvTrailsValue;

  @NonNull
  public final TextView tvTrailsDescription;

  /**
   * Private, and only bind calls it, once all nine views are known to be non-null.
   */
  private ItemStatsAllDaysLiftsTrailsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout vDays, @NonNull TextView tvDaysValue, @NonNull TextView tvDaysDescription, @NonNull LinearLayout vLifts, @NonNull TextView tvLiftsValue, @NonNull TextView tvLiftsDescription, @NonNull LinearLayout vTrails, @NonNull TextView tvTrailsValue, @NonNull TextView tvTrailsDescription) {
    this.rootView = rootView;
    this.vDays = vDays;
    this.tvDaysValue = tvDaysValue;
    this.tvDaysDescription = tvDaysDescription;
    this.vLifts = vLifts;
    this.tvLiftsValue = tvLiftsValue;
    this.tvLiftsDescription = tvLiftsDescription;
    this.vTrails = vTrails;
    this.tvTrailsValue = tvTrailsValue;
    this.tvTrailsDescription = tvTrailsDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatsAllDaysLiftsTrailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params until the view is
    // placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatsAllDaysLiftsTrailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attach is false gives the root layout params from it. The view is
    // added by hand only when attachToParent is true, and with a null parent that addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_stats_all_days_lifts_trails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatsAllDaysLiftsTrailsBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the error path can name the missing view. If v_lifts is
    // absent, for example, the exception names it and none of the lifts or trails views after it
    // are looked up.
    int id;
    // Any break leaves this labeled block before the return and falls through to the exception.
    missingId: {
      id = R.id.v_days;
      LinearLayout vDays = ViewBindings.findChildViewById(rootView, id);
      if (vDays == null) {
        break missingId;
      }
      id = R.id.tv_days_value;
      TextView tvDaysValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysValue == null) {
        break missingId;
      }
      id = R.id.tv_days_description;
      TextView tvDaysDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysDescription == null) {
        break missingId;
      }
      id = R.id.v_lifts;
      LinearLayout vLifts = ViewBindings.findChildViewById(rootView, id);
      if (vLifts == null) {
        break missingId;
      }
      id = R.id.tv_lifts_value;
      TextView tvLiftsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLiftsValue == null) {
        break missingId;
      }
      id = R.id.tv_lifts_description;
      TextView tvLiftsDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvLiftsDescription == null) {
        break missingId;
      }
      id = R.id.v_trails;
      LinearLayout vTrails = ViewBindings.findChildViewById(rootView, id);
      if (vTrails == null) {
        break missingId;
      }
      id = R.id.tv_trails_value;
      TextView tvTrailsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTrailsValue == null) {
        break missingId;
      }
      id = R.id.tv_trails_description;
      TextView tvTrailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTrailsDescription == null) {
        break missingId;
      }
      // Reached only when every container and text view was found.
      return new ItemStatsAllDaysLiftsTrailsBinding((LinearLayout) rootView, vDays, tvDaysValue, tvDaysDescription, vLifts, tvLiftsValue, tvLiftsDescription, vTrails, tvTrailsValue, tvTrailsDescription);
    }
    // getResourceName turns the numeric id into package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
