/*
 * Holds typed references to the views of the checkout guest-information layout so callers don't
 * repeat id lookups. Either inflate overload creates the layout and passes its root to bind. bind
 * finds each required child by id and builds the instance only when all of them are present. A
 * missing child ends in a NullPointerException that names its resource. The root and the
 * constraintLayout field refer to the same ConstraintLayout, and every field is set once in the
 * private constructor.
 */
package com.example.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.qsmart.R;

public final class VqManagementCheckoutGuestInformationBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy, kept private; getRoot returns it so a caller can set it as
   * content or add it to a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addACardTextView;

  /**
   * Not filled by a child lookup: bind assigns the root itself here, so this is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final View dividerView3;

  @NonNull
  public final View dividerView4;

  @NonNull
  public final View dividerView6;

  @NonNull
  public final View dividerView7;

  @NonNull
  public final TextView guestInformationTextView;

  @NonNull
  public final TextView guestInformationTextView2;

  private VqManagementCheckoutGuestInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addACardTextView, @NonNull ConstraintLayout constraintLayout,
      @NonNull View dividerView, @NonNull View dividerView3, @NonNull View dividerView4,
      @NonNull View dividerView6, @NonNull View dividerView7,
      @NonNull TextView guestInformationTextView, @NonNull TextView guestInformationTextView2) {
    this.rootView = rootView;
    this.addACardTextView = addACardTextView;
    this.constraintLayout = constraintLayout;
    this.dividerView = dividerView;
    this.dividerView3 = dividerView3;
    this.dividerView4 = dividerView4;
    this.dividerView6 = dividerView6;
    this.dividerView7 = dividerView7;
    this.guestInformationTextView = guestInformationTextView;
    this.guestInformationTextView2 = guestInformationTextView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VqManagementCheckoutGuestInformationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VqManagementCheckoutGuestInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching; a given parent only supplies layout params.
    // The addView below does the attaching, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.vq_management_checkout_guest_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VqManagementCheckoutGuestInformationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Lookups run in order and the first null breaks out, so id then holds that missing view's id.
    // For example, if dividerView4 is absent, the checks stop before dividerView6 is searched.
    missingId: {
      id = R.id.addACardTextView;
      TextView addACardTextView = ViewBindings.findChildViewById(rootView, id);
      if (addACardTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout; no id
      // check guards it.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.dividerView3;
      View dividerView3 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView3 == null) {
        break missingId;
      }

      id = R.id.dividerView4;
      View dividerView4 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView4 == null) {
        break missingId;
      }

      id = R.id.dividerView6;
      View dividerView6 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView6 == null) {
        break missingId;
      }

      id = R.id.dividerView7;
      View dividerView7 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView7 == null) {
        break missingId;
      }

      id = R.id.guestInformationTextView;
      TextView guestInformationTextView = ViewBindings.findChildViewById(rootView, id);
      if (guestInformationTextView == null) {
        break missingId;
      }

      id = R.id.guestInformationTextView2;
      TextView guestInformationTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (guestInformationTextView2 == null) {
        break missingId;
      }

      return new VqManagementCheckoutGuestInformationBinding((ConstraintLayout) rootView,
          addACardTextView, constraintLayout, dividerView, dividerView3, dividerView4, dividerView6,
          dividerView7, guestInformationTextView, guestInformationTextView2);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
