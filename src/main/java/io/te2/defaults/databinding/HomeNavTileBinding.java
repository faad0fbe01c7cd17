/*
 * Binds a navigation tile whose CardView root holds an image and a text label. bind treats the
 * root itself as the card, then requires the two children by id. If either is missing, it throws a
 * NullPointerException that names the first absent one. The binding is used on its own through
 * inflate and also by HomeNavTileLayoutBinding, once for each included tile.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.te2.defaults.R;

public final class HomeNavTileBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final CardView navTileCardview;

  @NonNull
  public final ImageView navTileImage;

  @NonNull
  public final TextView navTileText;

  private HomeNavTileBinding(@NonNull CardView rootView, @NonNull CardView navTileCardview,
      @NonNull ImageView navTileImage, @NonNull TextView navTileText) {
    this.rootView = rootView;
    this.navTileCardview = navTileCardview;
    this.navTileImage = navTileImage;
    this.navTileText = navTileText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNavTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNavTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the optional addView below does, so attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.home_nav_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNavTileBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The cast throws ClassCastException for a root that is not a CardView, before any id is
      // assigned, so that failure never reaches the missing-id message.
      CardView navTileCardview = (CardView) rootView;

      id = R.id.nav_tile_image;
      ImageView navTileImage = ViewBindings.findChildViewById(rootView, id);
      if (navTileImage == null) {
        break missingId;
      }

      id = R.id.nav_tile_text;
      TextView navTileText = ViewBindings.findChildViewById(rootView, id);
      if (navTileText == null) {
        break missingId;
      }

      return new HomeNavTileBinding((CardView) rootView, navTileCardview, navTileImage, navTileText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
