/*
 * Wraps R.layout.item_stats_all_leaderboards, whose single required child is a TextView with id
 * v_leaderboard, in a typed holder. Inflating goes through bind, which fails fast with a
 * NullPointerException naming the id when that child is absent.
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
 * Holds the views of item_stats_all_leaderboards: the button to the leaderboards.
 */
public final class ItemStatsAllLeaderboardsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView despite its v_ prefix. The layout must declare v_leaderboard as a TextView
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView vLeaderboard;

  private ItemStatsAllLeaderboardsBinding(@NonNull LinearLayout rootView, @NonNull TextView vLeaderboard) {
    this.rootView = rootView;
    this.vLeaderboard = vLeaderboard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatsAllLeaderboardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatsAllLeaderboardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching by hand keeps root pointing at the inflated
    // view, which bind needs, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_stats_all_leaderboards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatsAllLeaderboardsBinding bind(@NonNull View rootView) {
    // id is kept outside the labeled block so the code after the block can still name the missing
    // view.
    int id;
    missingId: {
      id = R.id.v_leaderboard;
      TextView vLeaderboard = ViewBindings.findChildViewById(rootView, id);
      if (vLeaderboard == null) {
        break missingId;
      }
      // Casting rootView assumes the layout root is a LinearLayout.
      return new ItemStatsAllLeaderboardsBinding((LinearLayout) rootView, vLeaderboard);
    }
    // Reached only through the break, with id set to v_leaderboard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
