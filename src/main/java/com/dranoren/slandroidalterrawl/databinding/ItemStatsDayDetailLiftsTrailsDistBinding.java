/*
 * Builds a typed holder for R.layout.item_stats_day_detail_lifts_trails_dist: three LinearLayouts,
 * each with a value and a description TextView, nine views in all under a LinearLayout root. Both
 * inflate methods end in bind, which runs the nine lookups in a fixed order and calls the private
 * constructor only when each has succeeded. Any missing id stops the lookups and ends in a
 * NullPointerException naming that id.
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
 * Holds the views of item_stats_day_detail_lifts_trails_dist: the day's lifts, trails and distance.
 */
public final class ItemStatsDayDetailLiftsTrailsDistBinding implements ViewBinding {
  /**
   * The cast to LinearLayout in bind happens only after all nine lookups, so a wrong root class
   * fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like vTrails and vDistance, this LinearLayout is looked up directly under rootView. bind does
   * not check that the matching value and description views sit inside it.
   */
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

  @NonNull
  public final LinearLayout vDistance;

  @NonNull
  public final TextView tvDistanceValue;

  @NonNull
  public final TextView tvDistanceDescription;

  /**
   * Stores references only; bind has already guaranteed none is null.
   */
  private ItemStatsDayDetailLiftsTrailsDistBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout vLifts, @NonNull TextView tvLiftsValue, @NonNull TextView tvLiftsDescription, @NonNull LinearLayout vTrails, @NonNull TextView tvTrailsValue, @NonNull TextView tvTrailsDescription, @NonNull LinearLayout vDistance, @NonNull TextView tvDistanceValue, @NonNull TextView tvDistanceDescription) {
    this.rootView = rootView;
    this.vLifts = vLifts;
    this.tvLiftsValue = tvLiftsValue;
    this.tvLiftsDescription = tvLiftsDescription;
    this.vTrails = vTrails;
    this.tvTrailsValue = tvTrailsValue;
    this.tvTrailsDescription = tvTrailsDescription;
    this.vDistance = vDistance;
    this.tvDistanceValue = tvDistanceValue;
    this.tvDistanceDescription = tvDistanceDescription;
  }

  /**
   * Returns LinearLayout rather than View, narrowing the ViewBinding signature.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatsDayDetailLiftsTrailsDistBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent, no attach, and no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatsDayDetailLiftsTrailsDistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params. Attaching is done afterwards so root stays the
    // inflated view, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_stats_day_detail_lifts_trails_dist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatsDayDetailLiftsTrailsDistBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value, the id that failed, is still
    // readable after a break.
    int id;
    missingId: {
      // Order is lifts, trails, then distance, each container first. For example, if
      // tv_trails_value and v_distance are both missing, the message names tv_trails_value.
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
      id = R.id.v_distance;
      LinearLayout vDistance = ViewBindings.findChildViewById(rootView, id);
      if (vDistance == null) {
        break missingId;
      }
      id = R.id.tv_distance_value;
      TextView tvDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceValue == null) {
        break missingId;
      }
      id = R.id.tv_distance_description;
      TextView tvDistanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceDescription == null) {
        break missingId;
      }
      // All nine views were found, so every constructor argument is non-null.
      return new ItemStatsDayDetailLiftsTrailsDistBinding((LinearLayout) rootView, vLifts, tvLiftsValue, tvLiftsDescription, vTrails, tvTrailsValue, tvTrailsDescription, vDistance, tvDistanceValue, tvDistanceDescription);
    }
    // Converts the failing int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
