/*
 * Binds the active virtual queue item layout: a ConstraintLayout root with a button, a
 * description, an image, an inner layout, a title and an upsell text. inflate builds the views,
 * optionally adds the root to a parent, then calls bind. bind searches under the root for each of
 * the six ids in turn and returns a binding only if every one is found. The first missing id is
 * reported through a NullPointerException carrying its resource name, so a layout edit that drops
 * or renames a view fails at bind time rather than later.
 */
package io.te2.defaults.databinding;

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

import io.te2.defaults.R;

public final class HomeActiveVirtualQueueItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView virtualQueueButton;

  @NonNull
  public final TextView virtualQueueDesc;

  @NonNull
  public final ImageView virtualQueueIv;

  /**
   * Found by id under the root, so it is a separate ConstraintLayout from rootView.
   */
  @NonNull
  public final ConstraintLayout virtualQueueLayout;

  @NonNull
  public final TextView virtualQueueTitle;

  @NonNull
  public final TextView virtualQueueUpsell;

  private HomeActiveVirtualQueueItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView virtualQueueButton, @NonNull TextView virtualQueueDesc,
      @NonNull ImageView virtualQueueIv, @NonNull ConstraintLayout virtualQueueLayout,
      @NonNull TextView virtualQueueTitle, @NonNull TextView virtualQueueUpsell) {
    this.rootView = rootView;
    this.virtualQueueButton = virtualQueueButton;
    this.virtualQueueDesc = virtualQueueDesc;
    this.virtualQueueIv = virtualQueueIv;
    this.virtualQueueLayout = virtualQueueLayout;
    this.virtualQueueTitle = virtualQueueTitle;
    this.virtualQueueUpsell = virtualQueueUpsell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActiveVirtualQueueItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActiveVirtualQueueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView rather than by the inflater, so a non-null parent
    // supplies layout params either way.
    View root = inflater.inflate(R.layout.home_active_virtual_queue_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActiveVirtualQueueItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // The lookup order decides which id is reported when several views are missing: only the first
    // absent one, e.g. virtual_queue_desc rather than virtual_queue_title.
    missingId: {
      id = R.id.virtual_queue_button;
      TextView virtualQueueButton = ViewBindings.findChildViewById(rootView, id);
      if (virtualQueueButton == null) {
        break missingId;
      }

      id = R.id.virtual_queue_desc;
      TextView virtualQueueDesc = ViewBindings.findChildViewById(rootView, id);
      if (virtualQueueDesc == null) {
        break missingId;
      }

      id = R.id.virtual_queue_iv;
      ImageView virtualQueueIv = ViewBindings.findChildViewById(rootView, id);
      if (virtualQueueIv == null) {
        break missingId;
      }

      id = R.id.virtual_queue_layout;
      ConstraintLayout virtualQueueLayout = ViewBindings.findChildViewById(rootView, id);
      if (virtualQueueLayout == null) {
        break missingId;
      }

      id = R.id.virtual_queue_title;
      TextView virtualQueueTitle = ViewBindings.findChildViewById(rootView, id);
      if (virtualQueueTitle == null) {
        break missingId;
      }

      id = R.id.virtual_queue_upsell;
      TextView virtualQueueUpsell = ViewBindings.findChildViewById(rootView, id);
      if (virtualQueueUpsell == null) {
        break missingId;
      }

      return new HomeActiveVirtualQueueItemBinding((ConstraintLayout) rootView, virtualQueueButton,
          virtualQueueDesc, virtualQueueIv, virtualQueueLayout, virtualQueueTitle,
          virtualQueueUpsell);
    }
    // Reached only through a break, so id is the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
