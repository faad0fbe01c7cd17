/*
 * Wraps marketing_info_fragment, whose CoordinatorLayout holds an order button, an up-navigation
 * image and an included marketing_info_layout. inflate builds the views and passes the root to
 * bind. bind finds the direct views by id. For the include, it finds the included root and passes
 * it to MarketingInfoLayoutBinding.bind, nesting that holder here. A missing view at either level
 * raises a NullPointerException naming the id.
 */
package com.renvodex.android.te2.maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvodex.android.te2.maps.R;

/**
 * Holds the views of marketing_info_fragment.
 */
public final class MarketingInfoFragmentBinding implements ViewBinding {
  /**
   * The CoordinatorLayout returned by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnFastTrackOrderNow;

  /**
   * The binding of the included layout, not a plain view; its own fields, such as accountLink, are
   * reached through it.
   */
  @NonNull
  public final MarketingInfoLayoutBinding marketingInfoLayoutInclude;

  @NonNull
  public final ImageView marketingInfoUpNavImageView;

  private MarketingInfoFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnFastTrackOrderNow, @NonNull MarketingInfoLayoutBinding marketingInfoLayoutInclude, @NonNull ImageView marketingInfoUpNavImageView) {
    this.rootView = rootView;
    this.btnFastTrackOrderNow = btnFastTrackOrderNow;
    this.marketingInfoLayoutInclude = marketingInfoLayoutInclude;
    this.marketingInfoUpNavImageView = marketingInfoUpNavImageView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketingInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketingInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.marketing_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketingInfoFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_fast_track_order_now;
      Button btnFastTrackOrderNow = ViewBindings.findChildViewById(rootView, id);
      if (btnFastTrackOrderNow == null) {
        break missingId;
      }

      // The include is found by its id like any other view; the view returned is the included
      // layout's root.
      id = R.id.marketing_info_layout_include;
      View marketingInfoLayoutInclude = ViewBindings.findChildViewById(rootView, id);
      if (marketingInfoLayoutInclude == null) {
        break missingId;
      }
      // This nested bind throws on its own if account_link is missing inside the include. That
      // exception names account_link and does not pass through the block below, so
      // marketing_info_up_nav_image_view is not checked in that case.
      MarketingInfoLayoutBinding binding_marketingInfoLayoutInclude = MarketingInfoLayoutBinding.bind(marketingInfoLayoutInclude);

      id = R.id.marketing_info_up_nav_image_view;
      ImageView marketingInfoUpNavImageView = ViewBindings.findChildViewById(rootView, id);
      if (marketingInfoUpNavImageView == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or the cast throws ClassCastException.
      return new MarketingInfoFragmentBinding((CoordinatorLayout) rootView, btnFastTrackOrderNow, binding_marketingInfoLayoutInclude, marketingInfoUpNavImageView);
    }
    // Reached only for the three lookups made here; getResourceName gives the readable id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
