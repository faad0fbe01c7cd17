/*
 * Inflates or wraps the item_stats_day_detail_difficulty layout and holds typed references to its
 * description TextView, its RelativeLayout and its SLDifficultyView. inflate builds the tree and
 * hands the root to bind, which looks up each view by id and passes them to the private
 * constructor, so a binding only exists when all three were found.
 */
package com.dranoren.slandroidalterrawl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.statsview.SLDifficultyView;

public final class ItemStatsDayDetailDifficultyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvDifficultyDescription;

  @NonNull
  public final RelativeLayout vDifficulty;

  @NonNull
  public final SLDifficultyView vDifficultyChart;

  private ItemStatsDayDetailDifficultyBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvDifficultyDescription, @NonNull RelativeLayout vDifficulty,
      @NonNull SLDifficultyView vDifficultyChart) {
    this.rootView = rootView;
    this.tvDifficultyDescription = tvDifficultyDescription;
    this.vDifficulty = vDifficulty;
    this.vDifficultyChart = vDifficultyChart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatsDayDetailDifficultyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatsDayDetailDifficultyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view; addView then attaches it, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_stats_day_detail_difficulty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatsDayDetailDifficultyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id still naming that view, so only the first missing view
    // in this order is reported.
    missingId: {
      id = R.id.tv_difficulty_description;
      TextView tvDifficultyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDifficultyDescription == null) {
        break missingId;
      }

      id = R.id.v_difficulty;
      RelativeLayout vDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (vDifficulty == null) {
        break missingId;
      }

      id = R.id.v_difficulty_chart;
      SLDifficultyView vDifficultyChart = ViewBindings.findChildViewById(rootView, id);
      if (vDifficultyChart == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ItemStatsDayDetailDifficultyBinding((RelativeLayout) rootView,
          tvDifficultyDescription, vDifficulty, vDifficultyChart);
    }
    // A missing chart view yields a message ending in a name of the form
    // package:id/v_difficulty_chart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
