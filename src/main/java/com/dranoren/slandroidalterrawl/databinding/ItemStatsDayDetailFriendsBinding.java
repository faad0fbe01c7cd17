/*
 * Binds the TextView tv_title of R.layout.item_stats_day_detail_friends under a LinearLayout root.
 * Inflation goes through bind, which either returns a holder with a non-null tvTitle or throws a
 * NullPointerException naming the missing id.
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
 * Holds the views of item_stats_day_detail_friends: the title over the friends of the day.
 */
public final class ItemStatsDayDetailFriendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the shared R.id.tv_title. Nothing in bind tells this layout apart from another
   * LinearLayout-rooted layout with a TextView of that id, so the caller must pass the right root.
   */
  @NonNull
  public final TextView tvTitle;

  private ItemStatsDayDetailFriendsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatsDayDetailFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatsDayDetailFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root is the new view, not parent. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_stats_day_detail_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatsDayDetailFriendsBinding bind(@NonNull View rootView) {
    // Set before the lookup so that the break leaves the failing id in place.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemStatsDayDetailFriendsBinding((LinearLayout) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
