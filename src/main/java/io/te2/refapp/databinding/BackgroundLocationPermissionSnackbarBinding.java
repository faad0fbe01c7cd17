/*
 * Gives typed access to the views of the background_location_permission_snackbar layout: a message
 * text, an icon and two buttons inside a ConstraintLayout root. inflate creates the tree and
 * passes its top view to bind. bind looks up the four children by id in a fixed order and throws a
 * NullPointerException naming the first id not found. linearLayout is not looked up; it is the
 * root view itself, held in two fields.
 */
package io.te2.refapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.te2.refapp.R;

public final class BackgroundLocationPermissionSnackbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backgroundLocationTextview;

  @NonNull
  public final ImageView connectivitySnackbarImageview;

  /**
   * Refers to the same ConstraintLayout as rootView.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final Button snackbarAllowAccessButton;

  @NonNull
  public final Button snackbarDismissButton;

  private BackgroundLocationPermissionSnackbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backgroundLocationTextview,
      @NonNull ImageView connectivitySnackbarImageview, @NonNull ConstraintLayout linearLayout,
      @NonNull Button snackbarAllowAccessButton, @NonNull Button snackbarDismissButton) {
    this.rootView = rootView;
    this.backgroundLocationTextview = backgroundLocationTextview;
    this.connectivitySnackbarImageview = connectivitySnackbarImageview;
    this.linearLayout = linearLayout;
    this.snackbarAllowAccessButton = snackbarAllowAccessButton;
    this.snackbarDismissButton = snackbarDismissButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundLocationPermissionSnackbarBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundLocationPermissionSnackbarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the snackbar layout's own root, which bind casts; attaching, if requested, is
    // done by hand next. A given parent still provides layout params.
    View root = inflater.inflate(R.layout.background_location_permission_snackbar, parent, false);
    if (attachToParent) {
      // attachToParent may be true only with a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundLocationPermissionSnackbarBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.background_location_textview;
      // Lookups run in order, so when several views are missing the message names the earliest.
      // Example: with both buttons absent, snackbar_allow_access_button is reported.
      TextView backgroundLocationTextview = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLocationTextview == null) {
        break missingId;
      }

      id = R.id.connectivity_snackbar_imageview;
      ImageView connectivitySnackbarImageview = ViewBindings.findChildViewById(rootView, id);
      if (connectivitySnackbarImageview == null) {
        break missingId;
      }

      // The root is used as-is, so no id is checked for it. This cast runs before the button
      // lookups and throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      id = R.id.snackbar_allow_access_button;
      // A view under this id that is not a Button throws ClassCastException at this assignment
      // instead of counting as missing.
      Button snackbarAllowAccessButton = ViewBindings.findChildViewById(rootView, id);
      if (snackbarAllowAccessButton == null) {
        break missingId;
      }

      id = R.id.snackbar_dismiss_button;
      Button snackbarDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (snackbarDismissButton == null) {
        break missingId;
      }

      // All four children were found at this point; both ConstraintLayout arguments are the same
      // object.
      return new BackgroundLocationPermissionSnackbarBinding((ConstraintLayout) rootView,
          backgroundLocationTextview, connectivitySnackbarImageview, linearLayout,
          snackbarAllowAccessButton, snackbarDismissButton);
    }
    // id still names the lookup that failed, e.g. R.id.snackbar_dismiss_button, and
    // getResourceName gives its full form, package:id/snackbar_dismiss_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
