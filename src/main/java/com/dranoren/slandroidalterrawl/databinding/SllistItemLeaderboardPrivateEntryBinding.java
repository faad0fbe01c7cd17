/*
 * Binds a list-row layout that shows a rank, a title and a subtitle. inflate builds the row, adds
 * it to the parent only when attachToParent is true, and passes it to bind. bind then looks up the
 * three text views in a fixed order, tv_rank, tv_subtitle and tv_title, and throws an exception
 * that names the first one it cannot find.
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

public final class SllistItemLeaderboardPrivateEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind, after all three views were found, so the fields are never null.
   */
  private SllistItemLeaderboardPrivateEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvRank, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvRank = tvRank;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SllistItemLeaderboardPrivateEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SllistItemLeaderboardPrivateEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; with attachToParent true the parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.sllist_item_leaderboard_private_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SllistItemLeaderboardPrivateEntryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so it still names the failed view after a break. If tv_rank is
    // found but tv_subtitle is not, id ends as R.id.tv_subtitle and the constructor call is
    // skipped.
    missingId: {
      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the row's root to be a RelativeLayout.
      return new SllistItemLeaderboardPrivateEntryBinding((RelativeLayout) rootView, tvRank,
          tvSubtitle, tvTitle);
    }
    // Resolves the failed ID to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
