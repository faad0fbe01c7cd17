/*
 * Binds the two TextViews of R.layout.item_stats_all_header, tv_label_season and tv_change_season,
 * under a LinearLayout root. Both inflate methods end in bind, which checks each id in turn and
 * only then builds the object, so both fields are non-null in any instance a caller receives.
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
 * Holds the views of item_stats_all_header: the season shown and the link to change it.
 */
public final class ItemStatsAllHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLabelSeason;

  @NonNull
  public final TextView tvChangeSeason;

  /**
   * Only bind reaches this; it performs no checks of its own.
   */
  private ItemStatsAllHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLabelSeason, @NonNull TextView tvChangeSeason) {
    this.rootView = rootView;
    this.tvLabelSeason = tvLabelSeason;
    this.tvChangeSeason = tvChangeSeason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatsAllHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView after inflation rather than by the inflater.
   */
  @NonNull
  public static ItemStatsAllHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_stats_all_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatsAllHeaderBinding bind(@NonNull View rootView) {
    // On a failed lookup the break leaves id holding that lookup's id. tv_label_season is checked
    // first, so it is the one reported when both views are missing.
    int id;
    missingId: {
      id = R.id.tv_label_season;
      TextView tvLabelSeason = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelSeason == null) {
        break missingId;
      }
      id = R.id.tv_change_season;
      TextView tvChangeSeason = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeSeason == null) {
        break missingId;
      }
      // The cast needs the layout root to be a LinearLayout or a subclass; any other root throws
      // ClassCastException here.
      return new ItemStatsAllHeaderBinding((LinearLayout) rootView, tvLabelSeason, tvChangeSeason);
    }
    // The message is built from the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
