/*
 * Binds a LinearLayout row of three included navigation tiles, each wrapped in its own
 * HomeNavTileBinding. bind finds each tile's root by id, then hands it to HomeNavTileBinding.bind.
 * The outer binding is built only after all three tiles and their inner image and text views
 * resolve. Lookups go one, three, two. An absent tile stops the search and is named in a
 * NullPointerException here, while an absent inner view fails inside the nested bind with that
 * inner id.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.te2.defaults.R;

public final class HomeNavTileLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root itself, cast to LinearLayout, not to a child.
   */
  @NonNull
  public final LinearLayout homeNavTileLayout;

  @NonNull
  public final HomeNavTileBinding navTileOne;

  @NonNull
  public final HomeNavTileBinding navTileThree;

  @NonNull
  public final HomeNavTileBinding navTileTwo;

  private HomeNavTileLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout homeNavTileLayout, @NonNull HomeNavTileBinding navTileOne,
      @NonNull HomeNavTileBinding navTileThree, @NonNull HomeNavTileBinding navTileTwo) {
    this.rootView = rootView;
    this.homeNavTileLayout = homeNavTileLayout;
    this.navTileOne = navTileOne;
    this.navTileThree = navTileThree;
    this.navTileTwo = navTileTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNavTileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNavTileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_nav_tile_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNavTileLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      LinearLayout homeNavTileLayout = (LinearLayout) rootView;

      id = R.id.nav_tile_one;
      View navTileOne = ViewBindings.findChildViewById(rootView, id);
      if (navTileOne == null) {
        break missingId;
      }
      // A tile missing its image or text throws from the nested bind, so the error names the inner
      // id rather than nav_tile_one; later tiles are then never searched.
      HomeNavTileBinding binding_navTileOne = HomeNavTileBinding.bind(navTileOne);

      id = R.id.nav_tile_three;
      View navTileThree = ViewBindings.findChildViewById(rootView, id);
      if (navTileThree == null) {
        break missingId;
      }
      HomeNavTileBinding binding_navTileThree = HomeNavTileBinding.bind(navTileThree);

      id = R.id.nav_tile_two;
      View navTileTwo = ViewBindings.findChildViewById(rootView, id);
      if (navTileTwo == null) {
        break missingId;
      }
      HomeNavTileBinding binding_navTileTwo = HomeNavTileBinding.bind(navTileTwo);

      return new HomeNavTileLayoutBinding((LinearLayout) rootView, homeNavTileLayout,
          binding_navTileOne, binding_navTileThree, binding_navTileTwo);
    }
    // Only tile-level ids reach here, since failures inside a tile have already thrown from the
    // nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
