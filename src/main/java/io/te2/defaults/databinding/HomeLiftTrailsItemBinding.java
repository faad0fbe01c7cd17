/*
 * Gives typed access to an item layout whose ConstraintLayout root contains thirteen looked-up
 * views: three nested ConstraintLayouts, a ProgressBar, an ImageView and eight TextViews. inflate
 * creates the hierarchy and passes the root to bind. bind resolves the thirteen child ids in field
 * order and builds the binding only when all of them exist. If an id is missing, the search stops
 * at it and a NullPointerException names that resource. The fields are final and public, so
 * callers reach the views directly after binding.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.te2.defaults.R;

public final class HomeLiftTrailsItemBinding implements ViewBinding {
  /**
   * The inflated root itself, kept private and exposed only through getRoot; it is not one of the
   * thirteen looked-up children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutLifts;

  @NonNull
  public final ConstraintLayout constraintLayoutTrails;

  @NonNull
  public final TextView liftDataUnavailable;

  @NonNull
  public final ProgressBar liftTrailsLoading;

  @NonNull
  public final TextView liftsTitle;

  @NonNull
  public final ImageView liftsTrailsIcon;

  @NonNull
  public final TextView liftsTrailsTitle;

  @NonNull
  public final TextView liftsValue;

  @NonNull
  public final TextView liftsValueTotal;

  @NonNull
  public final ConstraintLayout trailsLiftsLayout;

  @NonNull
  public final TextView trailsTitle;

  @NonNull
  public final TextView trailsValue;

  @NonNull
  public final TextView trailsValueTotal;

  /**
   * Private, so instances come only from bind, which has confirmed that every argument was found
   * before construction.
   */
  private HomeLiftTrailsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutLifts,
      @NonNull ConstraintLayout constraintLayoutTrails, @NonNull TextView liftDataUnavailable,
      @NonNull ProgressBar liftTrailsLoading, @NonNull TextView liftsTitle,
      @NonNull ImageView liftsTrailsIcon, @NonNull TextView liftsTrailsTitle,
      @NonNull TextView liftsValue, @NonNull TextView liftsValueTotal,
      @NonNull ConstraintLayout trailsLiftsLayout, @NonNull TextView trailsTitle,
      @NonNull TextView trailsValue, @NonNull TextView trailsValueTotal) {
    this.rootView = rootView;
    this.constraintLayoutLifts = constraintLayoutLifts;
    this.constraintLayoutTrails = constraintLayoutTrails;
    this.liftDataUnavailable = liftDataUnavailable;
    this.liftTrailsLoading = liftTrailsLoading;
    this.liftsTitle = liftsTitle;
    this.liftsTrailsIcon = liftsTrailsIcon;
    this.liftsTrailsTitle = liftsTrailsTitle;
    this.liftsValue = liftsValue;
    this.liftsValueTotal = liftsValueTotal;
    this.trailsLiftsLayout = trailsLiftsLayout;
    this.trailsTitle = trailsTitle;
    this.trailsValue = trailsValue;
    this.trailsValueTotal = trailsValueTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLiftTrailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root comes back detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLiftTrailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on: the inflater returns the unattached root, and the addView
    // below does the attaching, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.home_lift_trails_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLiftTrailsItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Each lookup assigns id before searching, so when a null breaks out of the block, id names
    // exactly the missing view. For example, a layout without lifts_value stops after seven
    // successful lookups and never searches lifts_value_total.
    missingId: {
      id = R.id.constraintLayout_lifts;
      ConstraintLayout constraintLayoutLifts = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutLifts == null) {
        break missingId;
      }

      id = R.id.constraintLayout_trails;
      ConstraintLayout constraintLayoutTrails = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutTrails == null) {
        break missingId;
      }

      id = R.id.lift_data_unavailable;
      TextView liftDataUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (liftDataUnavailable == null) {
        break missingId;
      }

      id = R.id.lift_trails_loading;
      ProgressBar liftTrailsLoading = ViewBindings.findChildViewById(rootView, id);
      if (liftTrailsLoading == null) {
        break missingId;
      }

      id = R.id.lifts_title;
      TextView liftsTitle = ViewBindings.findChildViewById(rootView, id);
      if (liftsTitle == null) {
        break missingId;
      }

      id = R.id.lifts_trails_icon;
      ImageView liftsTrailsIcon = ViewBindings.findChildViewById(rootView, id);
      if (liftsTrailsIcon == null) {
        break missingId;
      }

      id = R.id.lifts_trails_title;
      TextView liftsTrailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (liftsTrailsTitle == null) {
        break missingId;
      }

      id = R.id.lifts_value;
      TextView liftsValue = ViewBindings.findChildViewById(rootView, id);
      if (liftsValue == null) {
        break missingId;
      }

      id = R.id.lifts_value_total;
      TextView liftsValueTotal = ViewBindings.findChildViewById(rootView, id);
      if (liftsValueTotal == null) {
        break missingId;
      }

      id = R.id.trails_lifts_layout;
      // A container is checked like any other child: if it is missing, the whole bind fails even
      // though earlier views were found.
      ConstraintLayout trailsLiftsLayout = ViewBindings.findChildViewById(rootView, id);
      if (trailsLiftsLayout == null) {
        break missingId;
      }

      id = R.id.trails_title;
      TextView trailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (trailsTitle == null) {
        break missingId;
      }

      id = R.id.trails_value;
      TextView trailsValue = ViewBindings.findChildViewById(rootView, id);
      if (trailsValue == null) {
        break missingId;
      }

      id = R.id.trails_value_total;
      TextView trailsValueTotal = ViewBindings.findChildViewById(rootView, id);
      if (trailsValueTotal == null) {
        break missingId;
      }

      // The root cast happens only after all thirteen lookups succeed, and it throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new HomeLiftTrailsItemBinding((ConstraintLayout) rootView, constraintLayoutLifts,
          constraintLayoutTrails, liftDataUnavailable, liftTrailsLoading, liftsTitle, liftsTrailsIcon,
          liftsTrailsTitle, liftsValue, liftsValueTotal, trailsLiftsLayout, trailsTitle, trailsValue,
          trailsValueTotal);
    }
    // getResourceName gives the id's resource name, so the message identifies the view rather than
    // its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
