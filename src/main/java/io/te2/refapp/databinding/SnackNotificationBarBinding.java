/*
 * Gives typed access to the views of the snack_notification_bar layout: dismiss and action
 * controls, an image and a title text under a ConstraintLayout root. inflate builds the tree and
 * passes its top view to bind. bind looks up the four children in order and throws a
 * NullPointerException naming the first id it cannot find. A complete lookup yields an immutable
 * instance holding the root and those children.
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

public final class SnackNotificationBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so any TextView subclass under this id is accepted.
   */
  @NonNull
  public final TextView notificationDismissButton;

  @NonNull
  public final TextView notificationDoSomethingButton;

  @NonNull
  public final ImageView notificationImageView;

  @NonNull
  public final TextView notificationTitleTextView;

  private SnackNotificationBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView notificationDismissButton,
      @NonNull TextView notificationDoSomethingButton, @NonNull ImageView notificationImageView,
      @NonNull TextView notificationTitleTextView) {
    this.rootView = rootView;
    this.notificationDismissButton = notificationDismissButton;
    this.notificationDoSomethingButton = notificationDoSomethingButton;
    this.notificationImageView = notificationImageView;
    this.notificationTitleTextView = notificationTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackNotificationBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnackNotificationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout's own root for bind; attaching is done separately,
    // and a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.snack_notification_bar, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnackNotificationBarBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.notification_dismiss_button;
      // Example of order: with both the image and the title absent, the message names
      // notification_image_view, the earlier lookup.
      TextView notificationDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationDismissButton == null) {
        break missingId;
      }

      id = R.id.notification_do_something_button;
      TextView notificationDoSomethingButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationDoSomethingButton == null) {
        break missingId;
      }

      id = R.id.notification_image_view;
      // The result is cast to ImageView here; a view of another type under this id throws
      // ClassCastException, not the missing-view exception.
      ImageView notificationImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationImageView == null) {
        break missingId;
      }

      id = R.id.notification_title_text_view;
      TextView notificationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitleTextView == null) {
        break missingId;
      }

      // Runs only after all four children are found; the root cast throws ClassCastException if
      // the top view is not a ConstraintLayout.
      return new SnackNotificationBarBinding((ConstraintLayout) rootView,
          notificationDismissButton, notificationDoSomethingButton, notificationImageView,
          notificationTitleTextView);
    }
    // id holds the failed lookup, e.g. R.id.notification_title_text_view, expanded to the form
    // package:id/notification_title_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
