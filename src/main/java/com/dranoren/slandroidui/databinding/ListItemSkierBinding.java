/*
 * Holds typed references to the views of a list_item_skier row, made by inflating that layout or
 * by binding an inflated root. bind finds five views under the LinearLayout root in a fixed order,
 * one of them the custom SkierIconView, and constructs the binding only if all are found;
 * otherwise it throws, naming the first id it could not find.
 */
package com.dranoren.slandroidui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranoren.slandroidui.R;
import com.dranoren.slandroidui.view.SkierIconView;

/**
 * Holds the views of list_item_skier: a skier's picture, location icon, name, location and progress.
 */
public final class ListItemSkierBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUsericon;

  /**
   * Typed as SkierIconView, so the layout's iv_icon element must be that view class; the generic
   * lookup in bind returns whatever view has the id, and a different class fails with
   * ClassCastException when the result is assigned.
   */
  @NonNull
  public final SkierIconView ivIcon;

  @NonNull
  public final TextView tvSkierName;

  @NonNull
  public final TextView tvSkierLocation;

  @NonNull
  public final TextView tvSkierPercentage;

  private ListItemSkierBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivUsericon, @NonNull SkierIconView ivIcon, @NonNull TextView tvSkierName, @NonNull TextView tvSkierLocation, @NonNull TextView tvSkierPercentage) {
    this.rootView = rootView;
    this.ivUsericon = ivUsericon;
    this.ivIcon = ivIcon;
    this.tvSkierName = tvSkierName;
    this.tvSkierLocation = tvSkierLocation;
    this.tvSkierPercentage = tvSkierPercentage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSkierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSkierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so bind receives the inflated row itself; with true the inflater
    // would return parent instead. Attaching is done by addView below, which needs parent
    // non-null.
    View root = inflater.inflate(R.layout.list_item_skier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSkierBinding bind(@NonNull View rootView) {
    // Tracks the id being searched; on a break it is the id that was not found.
    int id;
    missingId: {
      id = R.id.iv_usericon;
      ImageView ivUsericon = ViewBindings.findChildViewById(rootView, id);
      if (ivUsericon == null) {
        break missingId;
      }
      id = R.id.iv_icon;
      SkierIconView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }
      id = R.id.tv_skier_name;
      TextView tvSkierName = ViewBindings.findChildViewById(rootView, id);
      if (tvSkierName == null) {
        break missingId;
      }
      id = R.id.tv_skier_location;
      TextView tvSkierLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvSkierLocation == null) {
        break missingId;
      }
      id = R.id.tv_skier_percentage;
      TextView tvSkierPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvSkierPercentage == null) {
        break missingId;
      }
      return new ListItemSkierBinding((LinearLayout) rootView, ivUsericon, ivIcon, tvSkierName, tvSkierLocation, tvSkierPercentage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
