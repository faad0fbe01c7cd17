/*
 * Wraps the take-photo layout: a group of the photo and its choice buttons, the pass photo image,
 * the two buttons, and an included loading view with its own binding. bind finds each view by id
 * in order and throws NullPointerException naming the first missing one. The loading view is found
 * as a plain View and then bound through TicketsLoadingViewBinding. A finished binding holds fixed
 * references.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.te2.tickets.R;

/**
 * Binds the fragment_take_photo layout: the cropped photo and its choices, shown as one group.
 */
public final class FragmentTakePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Group changes visibility for all the views it references at once.
   */
  @NonNull
  public final Group group;

  /**
   * Nested binding for the included loading layout, built during bind from the view with id
   * loading_view.
   */
  @NonNull
  public final TicketsLoadingViewBinding loadingView;

  @NonNull
  public final ImageView passPhotoImageView;

  @NonNull
  public final Button takeAnotherOneButton;

  @NonNull
  public final Button useThisPhotoButton;

  private FragmentTakePhotoBinding(@NonNull ConstraintLayout rootView, @NonNull Group group, @NonNull TicketsLoadingViewBinding loadingView, @NonNull ImageView passPhotoImageView, @NonNull Button takeAnotherOneButton, @NonNull Button useThisPhotoButton) {
    this.rootView = rootView;
    this.group = group;
    this.loadingView = loadingView;
    this.passPhotoImageView = passPhotoImageView;
    this.takeAnotherOneButton = takeAnotherOneButton;
    this.useThisPhotoButton = useThisPhotoButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached; attaching is a separate step so bind sees the root alone.
    View root = inflater.inflate(R.layout.fragment_take_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTakePhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before every lookup so the throw after a break reports the right view.
      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Found as a plain View because the nested binding does its own typing.
      View loadingView_ = ViewBindings.findChildViewById(rootView, id);
      if (loadingView_ == null) {
        break missingId;
      }
      // TicketsLoadingViewBinding.bind casts this view to FrameLayout, so an included root of
      // another type fails here with ClassCastException.
      TicketsLoadingViewBinding loadingView = TicketsLoadingViewBinding.bind(loadingView_);

      id = R.id.pass_photo_image_view;
      ImageView passPhotoImageView = ViewBindings.findChildViewById(rootView, id);
      if (passPhotoImageView == null) {
        break missingId;
      }

      id = R.id.take_another_one_button;
      Button takeAnotherOneButton = ViewBindings.findChildViewById(rootView, id);
      if (takeAnotherOneButton == null) {
        break missingId;
      }

      id = R.id.use_this_photo_button;
      Button useThisPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (useThisPhotoButton == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws.
      return new FragmentTakePhotoBinding((ConstraintLayout) rootView, group, loadingView, passPhotoImageView, takeAnotherOneButton, useThisPhotoButton);
    }
    // Turns the stored id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
