/*
 * View binding for item_stats_all_daily_summary: a title, a view-details text, and value and
 * description pairs for lifts, trails and vertical. inflate builds the layout and passes it to
 * bind. bind looks up the eight TextViews by id in field order and casts the root to LinearLayout
 * only when all of them are present. The first missing id stops it with a NullPointerException
 * that names that resource.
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
 * Holds the views of item_stats_all_daily_summary: today's lifts, trails and vertical.
 */
public final class ItemStatsAllDailySummaryBinding implements ViewBinding {
  /**
   * The inflated layout itself, returned by getRoot. bind casts the root, so a layout whose root
   * isn't a LinearLayout fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViewDetails;

  @NonNull
  public final TextView tvLiftsValue;

  @NonNull
  public final TextView tvLiftsDescription;

  @NonNull
  public final TextView tvTrailsValue;

  @NonNull
  public final TextView tvTrailsDescription;

  @NonNull
  public final TextView tvVertValue;

  @NonNull
  public final TextView tvVertDescription;

  /**
   * Private, and only bind calls it, passing views it has already found to be non-null.
   */
  private ItemStatsAllDailySummaryBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvViewDetails, @NonNull TextView tvLiftsValue, @NonNull TextView tvLiftsDescription, @NonNull TextView tvTrailsValue, @NonNull TextView tvTrailsDescription, @NonNull TextView tvVertValue, @NonNull TextView tvVertDescription) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvViewDetails = tvViewDetails;
    this.tvLiftsValue = tvLiftsValue;
    this.tvLiftsDescription = tvLiftsDescription;
    this.tvTrailsValue = tvTrailsValue;
    this.tvTrailsDescription = tvTrailsDescription;
    this.tvVertValue = tvVertValue;
    this.tvVertDescription = tvVertDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatsAllDailySummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes get no container to produce
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatsAllDailySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given but attach is false, so its layout params apply; the view is added by
    // hand only when attachToParent is set, and a null parent then throws at addView.
    View root = inflater.inflate(R.layout.item_stats_all_daily_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatsAllDailySummaryBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the code after the block can name whichever view was
    // missing. For example, if tv_trails_value is absent, the exception names that resource and
    // the later ids are never checked.
    int id;
    // A break from this labeled block skips the return and lands on the error path.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tv_view_details;
      TextView tvViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvViewDetails == null) {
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
      // Reached only after all eight lookups have found their views.
      return new ItemStatsAllDailySummaryBinding((LinearLayout) rootView, tvTitle, tvViewDetails, tvLiftsValue, tvLiftsDescription, tvTrailsValue, tvTrailsDescription, tvVertValue, tvVertDescription);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
