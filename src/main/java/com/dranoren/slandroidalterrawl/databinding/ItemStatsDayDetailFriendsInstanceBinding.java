/*
 * Binds an ImageView iv_avatar and a TextView tv_name from
 * R.layout.item_stats_day_detail_friends_instance under a LinearLayout root. Both inflate methods
 * end in bind, which checks the two ids in order and builds the holder only when both are found. A
 * NullPointerException names the first missing one.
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
 * Holds the views of item_stats_day_detail_friends_instance: one friend of the day.
 */
public final class ItemStatsDayDetailFriendsInstanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageView; if the layout declares iv_avatar as some other view class, the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so only bind can create instances, after its null checks.
   */
  private ItemStatsDayDetailFriendsInstanceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatsDayDetailFriendsInstanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatsDayDetailFriendsInstanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only supplies layout params from parent. The manual addView keeps root as the
    // inflated view and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_stats_day_detail_friends_instance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatsDayDetailFriendsInstanceBinding bind(@NonNull View rootView) {
    // id holds the id of the current lookup, so after a break it names the view that was missing.
    int id;
    missingId: {
      // iv_avatar is checked before tv_name, so when both are missing the message names iv_avatar.
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      // Reached only with both views found; the cast requires a LinearLayout root.
      return new ItemStatsDayDetailFriendsInstanceBinding((LinearLayout) rootView, ivAvatar, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
