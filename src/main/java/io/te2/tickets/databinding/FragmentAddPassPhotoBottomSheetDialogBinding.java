/*
 * Wraps the bottom sheet layout for adding a pass photo, which offers take-photo, choose-photo and
 * dismiss entries. inflate builds the view tree and hands it to bind. bind looks up each required
 * TextView in turn and stops at the first one missing, throwing with that view's resource name. A
 * built binding holds the root and the three views and never changes.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.te2.tickets.R;

/**
 * Binds the fragment_add_pass_photo_bottom_sheet_dialog layout: take a photo, choose one, or cancel.
 */
public final class FragmentAddPassPhotoBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView choosePhoto;

  @NonNull
  public final TextView takePhotoTv;

  @NonNull
  public final TextView textViewDismiss;

  private FragmentAddPassPhotoBottomSheetDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView choosePhoto, @NonNull TextView takePhotoTv, @NonNull TextView textViewDismiss) {
    this.rootView = rootView;
    this.choosePhoto = choosePhoto;
    this.takePhotoTv = takePhotoTv;
    this.textViewDismiss = textViewDismiss;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddPassPhotoBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root gets default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddPassPhotoBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so attaching, when asked, happens explicitly below.
    View root = inflater.inflate(R.layout.fragment_add_pass_photo_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddPassPhotoBottomSheetDialogBinding bind(@NonNull View rootView) {
    // id always holds the id most recently looked up, so after a break it names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below; only a complete set
    // of views reaches the return.
    missingId: {
      id = R.id.choose_photo;
      TextView choosePhoto = ViewBindings.findChildViewById(rootView, id);
      if (choosePhoto == null) {
        break missingId;
      }

      id = R.id.take_photo_tv;
      TextView takePhotoTv = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoTv == null) {
        break missingId;
      }

      id = R.id.text_view_dismiss;
      TextView textViewDismiss = ViewBindings.findChildViewById(rootView, id);
      if (textViewDismiss == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different root type throws ClassCastException
      // rather than the missing-view error.
      return new FragmentAddPassPhotoBottomSheetDialogBinding((LinearLayout) rootView, choosePhoto, takePhotoTv, textViewDismiss);
    }
    // Resolves the numeric id to its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
