/*
 * Binds a list-row layout that exposes no child views, so the binding only wraps its
 * RelativeLayout root. inflate builds the row from R.layout.sllist_item_leaderboard_private_empty,
 * adds it to the parent only when asked, and passes it to bind.
 */
package com.dranoren.slandroidalterrawl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranoren.slandroidalterrawl.R;

public final class SllistItemLeaderboardPrivateEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private SllistItemLeaderboardPrivateEmptyBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SllistItemLeaderboardPrivateEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SllistItemLeaderboardPrivateEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sllist_item_leaderboard_private_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SllistItemLeaderboardPrivateEmptyBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails if the layout's root is not a RelativeLayout.
    return new SllistItemLeaderboardPrivateEmptyBinding((RelativeLayout) rootView);
  }
}
