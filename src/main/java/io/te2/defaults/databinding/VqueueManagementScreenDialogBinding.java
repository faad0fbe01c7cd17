/*
 * A view binding for a larger dialog layout rooted in a ConstraintLayout: inflate creates the tree
 * and hands it to bind. bind resolves twenty-six required children one by one and passes them,
 * with the root, to the private constructor. Besides ordinary views, it holds six ConstraintLayout
 * Group objects, which set the visibility of the views they reference together, so a caller can
 * show or hide a whole section through one field. If any child is absent, bind stops at the first
 * one in lookup order and throws with that id's resource name.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import io.te2.defaults.R;

/**
 * Binds vqueue_management_screen_dialog: the ride's name and picture, then either the guest picker of a new reservation, the user's active reservations (paged when there are several) or an error, the add-ons and the call to action.
 */
public final class VqueueManagementScreenDialogBinding implements ViewBinding {
  /**
   * Root view, cast to ConstraintLayout in bind and returned from getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final ImageView vqManagementPoiImageIv;

  @NonNull
  public final TextView vqManagementPoiNameTv;

  @NonNull
  public final TextView vqManagementHeadlineTv;

  @NonNull
  public final TextView vqManagementDescriptionTv;

  /**
   * These have the same field names and TextView types as the picker in
   * VqSessionTransferDialogBinding, though each binding finds them in its own layout.
   */
  @NonNull
  public final TextView vqmOptionMinusTv;

  @NonNull
  public final TextView vqmCounterTv;

  @NonNull
  public final TextView vqmOptionPlusTv;

  /**
   * The previous and next selectors sit around a count text, for stepping through
   * activeReservationViewPager when there are several reservations.
   */
  @NonNull
  public final ImageView vqmActiveReservationMultiplePreviousSelector;

  @NonNull
  public final TextView vqmActiveReservationMultipleCountTV;

  @NonNull
  public final ImageView vqmActiveReservationMultipleNextSelector;

  /**
   * The ViewPager2 holds the active reservations as pages; it shows nothing until a caller sets an
   * adapter on it.
   */
  @NonNull
  public final ViewPager2 activeReservationViewPager;

  /**
   * vqmErrorTv holds the error text, while vqmErrorGroup below shows or hides the error section as
   * a whole.
   */
  @NonNull
  public final TextView vqmErrorTv;

  /**
   * RecyclerView for the add-ons; like the pager, it shows nothing until it has an adapter.
   */
  @NonNull
  public final RecyclerView addOnRecyclerView;

  /**
   * The call-to-action row and its left, center and right texts are separate fields, so each part
   * can be set on its own.
   */
  @NonNull
  public final LinearLayout vqManagementCta;

  @NonNull
  public final TextView vqManagementCtaLeftText;

  @NonNull
  public final TextView vqManagementCtaCenterText;

  @NonNull
  public final TextView vqManagementCtaRigthText;

  @NonNull
  public final ProgressBar vqmProgressBar;

  /**
   * A Group's visibility is applied to every view it references at once and overrides the
   * visibility set on those views, so toggle a section through its group rather than through its
   * members.
   */
  @NonNull
  public final Group noReservationSectionGroup;

  @NonNull
  public final Group reservationSectionGroup;

  @NonNull
  public final Group activeReservationSectionGroup;

  @NonNull
  public final Group multipleActiveReservationSectionGroup;

  @NonNull
  public final Group vqmAddOnGroup;

  @NonNull
  public final Group vqmErrorGroup;

  /**
   * Private; instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private VqueueManagementScreenDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearLayout topLayout, @NonNull ImageView vqManagementPoiImageIv, @NonNull TextView vqManagementPoiNameTv, @NonNull TextView vqManagementHeadlineTv, @NonNull TextView vqManagementDescriptionTv, @NonNull TextView vqmOptionMinusTv, @NonNull TextView vqmCounterTv, @NonNull TextView vqmOptionPlusTv, @NonNull ImageView vqmActiveReservationMultiplePreviousSelector, @NonNull TextView vqmActiveReservationMultipleCountTV, @NonNull ImageView vqmActiveReservationMultipleNextSelector, @NonNull ViewPager2 activeReservationViewPager, @NonNull TextView vqmErrorTv, @NonNull RecyclerView addOnRecyclerView, @NonNull LinearLayout vqManagementCta, @NonNull TextView vqManagementCtaLeftText, @NonNull TextView vqManagementCtaCenterText, @NonNull TextView vqManagementCtaRigthText, @NonNull ProgressBar vqmProgressBar, @NonNull Group noReservationSectionGroup, @NonNull Group reservationSectionGroup, @NonNull Group activeReservationSectionGroup, @NonNull Group multipleActiveReservationSectionGroup, @NonNull Group vqmAddOnGroup, @NonNull Group vqmErrorGroup) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.topLayout = topLayout;
    this.vqManagementPoiImageIv = vqManagementPoiImageIv;
    this.vqManagementPoiNameTv = vqManagementPoiNameTv;
    this.vqManagementHeadlineTv = vqManagementHeadlineTv;
    this.vqManagementDescriptionTv = vqManagementDescriptionTv;
    this.vqmOptionMinusTv = vqmOptionMinusTv;
    this.vqmCounterTv = vqmCounterTv;
    this.vqmOptionPlusTv = vqmOptionPlusTv;
    this.vqmActiveReservationMultiplePreviousSelector = vqmActiveReservationMultiplePreviousSelector;
    this.vqmActiveReservationMultipleCountTV = vqmActiveReservationMultipleCountTV;
    this.vqmActiveReservationMultipleNextSelector = vqmActiveReservationMultipleNextSelector;
    this.activeReservationViewPager = activeReservationViewPager;
    this.vqmErrorTv = vqmErrorTv;
    this.addOnRecyclerView = addOnRecyclerView;
    this.vqManagementCta = vqManagementCta;
    this.vqManagementCtaLeftText = vqManagementCtaLeftText;
    this.vqManagementCtaCenterText = vqManagementCtaCenterText;
    this.vqManagementCtaRigthText = vqManagementCtaRigthText;
    this.vqmProgressBar = vqmProgressBar;
    this.noReservationSectionGroup = noReservationSectionGroup;
    this.reservationSectionGroup = reservationSectionGroup;
    this.activeReservationSectionGroup = activeReservationSectionGroup;
    this.multipleActiveReservationSectionGroup = multipleActiveReservationSectionGroup;
    this.vqmAddOnGroup = vqmAddOnGroup;
    this.vqmErrorGroup = vqmErrorGroup;
  }

  /**
   * Returns the same root that was passed to the constructor, typed as ConstraintLayout, which
   * still satisfies the View return type of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VqueueManagementScreenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout with no parent and unattached; the caller attaches the root later if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VqueueManagementScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here, so the call returns the layout root and not the parent; the
    // root is added to the parent in the next step, and only when asked.
    View root = inflater.inflate(R.layout.vqueue_management_screen_dialog, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VqueueManagementScreenDialogBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any missing view breaks out to the throw below and skips the constructor, so
    // a partly bound object is never made.
    missingId: {
      // id is set before each lookup, so after a break it still names the view that failed;
      // lookups run in declaration order, so when several views are missing, only the first is
      // reported.
      id = R.id.toolbar;
      // findChildViewById searches only the root's descendants, so an id on the root view itself
      // is not found here.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.vqManagementPoiImageIv;
      // The generic result is checked on assignment, so a view with this id but another class,
      // such as a TextView, throws ClassCastException rather than breaking to the missing-id
      // error.
      ImageView vqManagementPoiImageIv = ViewBindings.findChildViewById(rootView, id);
      if (vqManagementPoiImageIv == null) {
        break missingId;
      }

      id = R.id.vqManagementPoiNameTv;
      TextView vqManagementPoiNameTv = ViewBindings.findChildViewById(rootView, id);
      if (vqManagementPoiNameTv == null) {
        break missingId;
      }

      id = R.id.vqManagementHeadlineTv;
      TextView vqManagementHeadlineTv = ViewBindings.findChildViewById(rootView, id);
      if (vqManagementHeadlineTv == null) {
        break missingId;
      }

      id = R.id.vqManagementDescriptionTv;
      TextView vqManagementDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (vqManagementDescriptionTv == null) {
        break missingId;
      }

      id = R.id.vqmOptionMinusTv;
      TextView vqmOptionMinusTv = ViewBindings.findChildViewById(rootView, id);
      if (vqmOptionMinusTv == null) {
        break missingId;
      }

      id = R.id.vqmCounterTv;
      TextView vqmCounterTv = ViewBindings.findChildViewById(rootView, id);
      if (vqmCounterTv == null) {
        break missingId;
      }

      id = R.id.vqmOptionPlusTv;
      TextView vqmOptionPlusTv = ViewBindings.findChildViewById(rootView, id);
      if (vqmOptionPlusTv == null) {
        break missingId;
      }

      id = R.id.vqmActiveReservationMultiplePreviousSelector;
      ImageView vqmActiveReservationMultiplePreviousSelector = ViewBindings.findChildViewById(rootView, id);
      if (vqmActiveReservationMultiplePreviousSelector == null) {
        break missingId;
      }

      id = R.id.vqmActiveReservationMultipleCountTV;
      TextView vqmActiveReservationMultipleCountTV = ViewBindings.findChildViewById(rootView, id);
      if (vqmActiveReservationMultipleCountTV == null) {
        break missingId;
      }

      id = R.id.vqmActiveReservationMultipleNextSelector;
      ImageView vqmActiveReservationMultipleNextSelector = ViewBindings.findChildViewById(rootView, id);
      if (vqmActiveReservationMultipleNextSelector == null) {
        break missingId;
      }

      // ViewPager2 is looked up by id like any other view; the pages it shows later are not part
      // of this binding.
      id = R.id.activeReservationViewPager;
      ViewPager2 activeReservationViewPager = ViewBindings.findChildViewById(rootView, id);
      if (activeReservationViewPager == null) {
        break missingId;
      }

      id = R.id.vqmErrorTv;
      TextView vqmErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (vqmErrorTv == null) {
        break missingId;
      }

      id = R.id.addOnRecyclerView;
      RecyclerView addOnRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addOnRecyclerView == null) {
        break missingId;
      }

      id = R.id.vqManagementCta;
      LinearLayout vqManagementCta = ViewBindings.findChildViewById(rootView, id);
      if (vqManagementCta == null) {
        break missingId;
      }

      id = R.id.vqManagementCtaLeftText;
      TextView vqManagementCtaLeftText = ViewBindings.findChildViewById(rootView, id);
      if (vqManagementCtaLeftText == null) {
        break missingId;
      }

      id = R.id.vqManagementCtaCenterText;
      TextView vqManagementCtaCenterText = ViewBindings.findChildViewById(rootView, id);
      if (vqManagementCtaCenterText == null) {
        break missingId;
      }

      id = R.id.vqManagementCtaRigthText;
      TextView vqManagementCtaRigthText = ViewBindings.findChildViewById(rootView, id);
      if (vqManagementCtaRigthText == null) {
        break missingId;
      }

      id = R.id.vqmProgressBar;
      ProgressBar vqmProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (vqmProgressBar == null) {
        break missingId;
      }

      // Groups are views in the hierarchy too, so the same lookup finds them; a layout without one
      // of these group ids fails here even if all the views it would control exist.
      id = R.id.noReservationSectionGroup;
      Group noReservationSectionGroup = ViewBindings.findChildViewById(rootView, id);
      if (noReservationSectionGroup == null) {
        break missingId;
      }

      id = R.id.reservationSectionGroup;
      Group reservationSectionGroup = ViewBindings.findChildViewById(rootView, id);
      if (reservationSectionGroup == null) {
        break missingId;
      }

      id = R.id.activeReservationSectionGroup;
      Group activeReservationSectionGroup = ViewBindings.findChildViewById(rootView, id);
      if (activeReservationSectionGroup == null) {
        break missingId;
      }

      id = R.id.multipleActiveReservationSectionGroup;
      Group multipleActiveReservationSectionGroup = ViewBindings.findChildViewById(rootView, id);
      if (multipleActiveReservationSectionGroup == null) {
        break missingId;
      }

      id = R.id.vqmAddOnGroup;
      Group vqmAddOnGroup = ViewBindings.findChildViewById(rootView, id);
      if (vqmAddOnGroup == null) {
        break missingId;
      }

      id = R.id.vqmErrorGroup;
      Group vqmErrorGroup = ViewBindings.findChildViewById(rootView, id);
      if (vqmErrorGroup == null) {
        break missingId;
      }

      // All twenty-six children were found; the cast throws ClassCastException if the layout's
      // root is not a ConstraintLayout, for example after the XML root is changed to another
      // layout type.
      return new VqueueManagementScreenDialogBinding((ConstraintLayout) rootView, toolbar, topLayout, vqManagementPoiImageIv, vqManagementPoiNameTv, vqManagementHeadlineTv, vqManagementDescriptionTv, vqmOptionMinusTv, vqmCounterTv, vqmOptionPlusTv, vqmActiveReservationMultiplePreviousSelector, vqmActiveReservationMultipleCountTV, vqmActiveReservationMultipleNextSelector, activeReservationViewPager, vqmErrorTv, addOnRecyclerView, vqManagementCta, vqManagementCtaLeftText, vqManagementCtaCenterText, vqManagementCtaRigthText, vqmProgressBar, noReservationSectionGroup, reservationSectionGroup, activeReservationSectionGroup, multipleActiveReservationSectionGroup, vqmAddOnGroup, vqmErrorGroup);
    }
    // The exception message carries the qualified package:type/entry resource name of the first
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
