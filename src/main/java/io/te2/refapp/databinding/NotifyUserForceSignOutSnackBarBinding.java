/*
 * Gives typed access to the views of the notify_user_force_sign_out_snack_bar layout: dismiss and
 * sign-in controls, a message text and an icon in a ConstraintLayout root. inflate builds the tree
 * and passes its top view to bind. bind finds the four children by id and throws a
 * NullPointerException naming the first one missing. linearLayout is not looked up; it is the root
 * itself, so two fields hold the same object.
 */
package io.te2.refapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.te2.refapp.R;

public final class NotifyUserForceSignOutSnackBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so the lookup accepts any TextView subclass under this id, including a
   * Button.
   */
  @NonNull
  public final TextView forceSignOutSnackbarDismissButton;

  @NonNull
  public final TextView forceSignOutSnackbarSignInButton;

  @NonNull
  public final TextView forceSignOutSnackbarTextview;

  @NonNull
  public final ImageView forceSnackIcon;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  private NotifyUserForceSignOutSnackBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView forceSignOutSnackbarDismissButton,
      @NonNull TextView forceSignOutSnackbarSignInButton,
      @NonNull TextView forceSignOutSnackbarTextview, @NonNull ImageView forceSnackIcon,
      @NonNull ConstraintLayout linearLayout) {
    this.rootView = rootView;
    this.forceSignOutSnackbarDismissButton = forceSignOutSnackbarDismissButton;
    this.forceSignOutSnackbarSignInButton = forceSignOutSnackbarSignInButton;
    this.forceSignOutSnackbarTextview = forceSignOutSnackbarTextview;
    this.forceSnackIcon = forceSnackIcon;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifyUserForceSignOutSnackBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifyUserForceSignOutSnackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's own root, which bind casts. Attaching, if requested, is done by
    // hand below, and the parent still supplies layout params.
    View root = inflater.inflate(R.layout.notify_user_force_sign_out_snack_bar, parent, false);
    if (attachToParent) {
      // attachToParent may be true only with a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyUserForceSignOutSnackBarBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.force_sign_out_snackbar_dismiss_button;
      // Lookups run in order, so only the first missing id is reported. Example: with the sign-in
      // button and the icon both absent, force_sign_out_snackbar_sign_in_button is named.
      TextView forceSignOutSnackbarDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (forceSignOutSnackbarDismissButton == null) {
        break missingId;
      }

      id = R.id.force_sign_out_snackbar_sign_in_button;
      TextView forceSignOutSnackbarSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (forceSignOutSnackbarSignInButton == null) {
        break missingId;
      }

      id = R.id.force_sign_out_snackbar_textview;
      TextView forceSignOutSnackbarTextview = ViewBindings.findChildViewById(rootView, id);
      if (forceSignOutSnackbarTextview == null) {
        break missingId;
      }

      id = R.id.force_snack_icon;
      // A view under this id that is not an ImageView throws ClassCastException at this assignment
      // instead of taking the missing-id path.
      ImageView forceSnackIcon = ViewBindings.findChildViewById(rootView, id);
      if (forceSnackIcon == null) {
        break missingId;
      }

      // Taken from the root after all lookups succeed, so it needs no id check; it throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      return new NotifyUserForceSignOutSnackBarBinding((ConstraintLayout) rootView,
          forceSignOutSnackbarDismissButton, forceSignOutSnackbarSignInButton,
          forceSignOutSnackbarTextview, forceSnackIcon, linearLayout);
    }
    // id still holds the failed lookup, e.g. R.id.force_snack_icon, and getResourceName expands it
    // to the form package:id/force_snack_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
