/*
 * Builds a typed holder for the stats row inflated from R.layout.item_stats_all_dist_vert_dur.
 * Callers either inflate the layout with one of the two inflate methods, both of which end in
 * bind, or call bind on a view they already hold. bind looks up nine child views by id and calls
 * the private constructor only after every lookup succeeds, so each public field of a returned
 * object is non-null. The object keeps no other state and simply holds the view references for as
 * long as the caller keeps it.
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
 * Holds the views of item_stats_all_dist_vert_dur: the season's distance, vertical and hours, each a cell to tap.
 */
public final class ItemStatsAllDistVertDurBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to LinearLayout only after all child lookups
   * succeed, so a root of another class fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each LinearLayout field gets its type from the assignment in bind. The generic lookup result
   * is cast on assignment, so an id declared on some other view class ends in ClassCastException
   * rather than a null.
   */
  @NonNull
  public final LinearLayout vDistance;

  @NonNull
  public final TextView tvDistanceValue;

  @NonNull
  public final TextView tvDistanceDescription;

  @NonNull
  public final LinearLayout vVert;

  @NonNull
  public final TextView tvVertValue;

  @NonNull
  public final TextView tvVertDescription;

  @NonNull
  public final LinearLayout vDuration;

  @NonNull
  public final TextView tvDurationValue;

  @NonNull
  public final TextView tvDurationDescription;

  /**
   * Private, so bind is the only way to create an instance. It stores the views as given and
   * checks nothing itself; it relies on bind having rejected any null.
   */
  private ItemStatsAllDistVertDurBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout vDistance, @NonNull TextView tvDistanceValue, @NonNull TextView tvDistanceDescription, @NonNull LinearLayout vVert, @NonNull TextView tvVertValue, @NonNull TextView tvVertDescription, @NonNull LinearLayout vDuration, @NonNull TextView tvDurationValue, @NonNull TextView tvDurationDescription) {
    this.rootView = rootView;
    this.vDistance = vDistance;
    this.tvDistanceValue = tvDistanceValue;
    this.tvDistanceDescription = tvDistanceDescription;
    this.vVert = vVert;
    this.tvVertValue = tvVertValue;
    this.tvVertDescription = tvVertDescription;
    this.vDuration = vDuration;
    this.tvDurationValue = tvDurationValue;
    this.tvDurationDescription = tvDurationDescription;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, so callers can use layout methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). The root gets no parent and so no layout params from
   * one, and the caller must add it to a container itself.
   */
  @NonNull
  public static ItemStatsAllDistVertDurBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; otherwise the addView call throws
   * NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static ItemStatsAllDistVertDurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching. The attach, if asked for, is done by hand below, so bind always receives the
    // inflated root and not the parent.
    View root = inflater.inflate(R.layout.item_stats_all_dist_vert_dur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatsAllDistVertDurBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and set before each lookup. When a lookup fails and
    // breaks out, id still names the view that was missing.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss. For example, if v_distance and
      // v_vert are both absent, only v_distance is reported.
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
      id = R.id.v_vert;
      LinearLayout vVert = ViewBindings.findChildViewById(rootView, id);
      if (vVert == null) {
        break missingId;
      }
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
      id = R.id.v_duration;
      LinearLayout vDuration = ViewBindings.findChildViewById(rootView, id);
      if (vDuration == null) {
        break missingId;
      }
      id = R.id.tv_duration_value;
      TextView tvDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationValue == null) {
        break missingId;
      }
      id = R.id.tv_duration_description;
      TextView tvDurationDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationDescription == null) {
        break missingId;
      }
      // Reached only when all nine lookups found a view.
      return new ItemStatsAllDistVertDurBinding((LinearLayout) rootView, vDistance, tvDistanceValue, tvDistanceDescription, vVert, tvVertValue, tvVertDescription, vDuration, tvDurationValue, tvDurationDescription);
    }
    // getResourceName turns the int id into its full package:type/name form for the message. The
    // thrown NullPointerException leaves the caller with no binding at all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
