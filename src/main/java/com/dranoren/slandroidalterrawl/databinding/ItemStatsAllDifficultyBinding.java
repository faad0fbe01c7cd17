/*
 * View binding for the item_stats_all_difficulty layout that exposes a description text view, an
 * inner RelativeLayout and a custom SLDifficultyView chart beneath a RelativeLayout root. inflate
 * builds the tree and hands the root to bind. bind resolves the three children in order and throws
 * NullPointerException naming the first missing ID.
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

public final class ItemStatsAllDifficultyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvDifficultyDescription;

  @NonNull
  public final RelativeLayout vDifficulty;

  @NonNull
  public final SLDifficultyView vDifficultyChart;

  private ItemStatsAllDifficultyBinding(@NonNull RelativeLayout rootView,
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
  public static ItemStatsAllDifficultyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatsAllDifficultyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_stats_all_difficulty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatsAllDifficultyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_difficulty_description;
      TextView tvDifficultyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDifficultyDescription == null) {
        break missingId;
      }

      // vDifficulty is a child RelativeLayout found by ID, distinct from the root held in
      // rootView.
      id = R.id.v_difficulty;
      RelativeLayout vDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (vDifficulty == null) {
        break missingId;
      }

      id = R.id.v_difficulty_chart;
      // findChildViewById is generic, so the declared type SLDifficultyView is applied as an
      // unchecked cast; a view of another class under this ID fails here with ClassCastException.
      SLDifficultyView vDifficultyChart = ViewBindings.findChildViewById(rootView, id);
      if (vDifficultyChart == null) {
        break missingId;
      }

      // All three children were found, so the binding is complete.
      return new ItemStatsAllDifficultyBinding((RelativeLayout) rootView, tvDifficultyDescription,
          vDifficulty, vDifficultyChart);
    }
    // Runs only after a break, when id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
