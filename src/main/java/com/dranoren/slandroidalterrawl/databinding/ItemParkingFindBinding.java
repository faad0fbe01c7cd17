/*
 * View binding for the item_parking_find layout that exposes the root RelativeLayout with its
 * tvButton and tvParkingInfo text views. inflate builds the tree and defers to bind. bind looks
 * the two views up in order and throws NullPointerException naming the first ID it cannot find.
 */
package com.dranoren.slandroidalterrawl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoren.slandroidalterrawl.R;

public final class ItemParkingFindBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvButton;

  @NonNull
  public final TextView tvParkingInfo;

  private ItemParkingFindBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvButton,
      @NonNull TextView tvParkingInfo) {
    this.rootView = rootView;
    this.tvButton = tvButton;
    this.tvParkingInfo = tvParkingInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParkingFindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParkingFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and attaches afterwards, so the same root reaches bind
    // whether or not it was added.
    View root = inflater.inflate(R.layout.item_parking_find, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParkingFindBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The tv_button ID also appears in item_parking_mark; lookups are scoped to this root, so
      // the two layouts do not clash.
      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.tv_parking_info;
      TextView tvParkingInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvParkingInfo == null) {
        break missingId;
      }

      return new ItemParkingFindBinding((RelativeLayout) rootView, tvButton, tvParkingInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
