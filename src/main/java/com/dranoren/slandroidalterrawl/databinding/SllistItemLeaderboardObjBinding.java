/*
 * Binds the views of one leaderboard row: the rank, the photo, the name and three stat texts. A
 * row comes either from inflate, which creates the layout and passes its root on, or from bind on
 * an existing root. bind finds all six children by id and returns an instance only when none is
 * missing; otherwise it throws, naming the first absent id.
 */
package com.dranoren.slandroidalterrawl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranoren.slandroidalterrawl.R;

/**
 * Holds the views of sllist_item_leaderboard_obj: one skier's rank, photo, name and stats.
 */
public final class SllistItemLeaderboardObjBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final ImageView ivProfilePhoto;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSkiDays;

  @NonNull
  public final TextView tvVertFeet;

  @NonNull
  public final TextView tvLifts;

  private SllistItemLeaderboardObjBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRank, @NonNull ImageView ivProfilePhoto, @NonNull TextView tvName, @NonNull TextView tvSkiDays, @NonNull TextView tvVertFeet, @NonNull TextView tvLifts) {
    this.rootView = rootView;
    this.tvRank = tvRank;
    this.ivProfilePhoto = ivProfilePhoto;
    this.tvName = tvName;
    this.tvSkiDays = tvSkiDays;
    this.tvVertFeet = tvVertFeet;
    this.tvLifts = tvLifts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SllistItemLeaderboardObjBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SllistItemLeaderboardObjBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the row's own root is
    // returned for bind. Attaching happens by hand next and needs a non-null parent.
    View root = inflater.inflate(R.layout.sllist_item_leaderboard_obj, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SllistItemLeaderboardObjBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in a fixed order from tv_rank to tv_lifts. id is updated before each
    // lookup, so the error below reports the first one missing.
    missingId: {
      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }
      id = R.id.iv_profile_photo;
      ImageView ivProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePhoto == null) {
        break missingId;
      }
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tv_ski_days;
      TextView tvSkiDays = ViewBindings.findChildViewById(rootView, id);
      if (tvSkiDays == null) {
        break missingId;
      }
      id = R.id.tv_vert_feet;
      TextView tvVertFeet = ViewBindings.findChildViewById(rootView, id);
      if (tvVertFeet == null) {
        break missingId;
      }
      id = R.id.tv_lifts;
      TextView tvLifts = ViewBindings.findChildViewById(rootView, id);
      if (tvLifts == null) {
        break missingId;
      }
      return new SllistItemLeaderboardObjBinding((LinearLayout) rootView, tvRank, ivProfilePhoto, tvName, tvSkiDays, tvVertFeet, tvLifts);
    }
    // Resolves the numeric id to a readable name, such as one ending in :id/tv_rank, so the
    // exception tells which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
