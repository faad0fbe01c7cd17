/*
 * View binding for the item_parking layout, exposing its root RelativeLayout and ten named child
 * views as final fields. inflate builds the view tree from R.layout.item_parking and passes its
 * root to bind, which looks up each child by ID in a fixed order. The first missing child aborts
 * the lookup and becomes a NullPointerException carrying that ID's resource name. A layout change
 * that drops or renames one of these IDs therefore fails at bind time rather than later.
 */
package com.dranoren.slandroidalterrawl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoren.slandroidalterrawl.R;

public final class ItemParkingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCapacity;

  @NonNull
  public final ImageView ivGpsMap;

  @NonNull
  public final LinearLayout llGpsMap;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llUpperPortion;

  @NonNull
  public final RelativeLayout rlArc;

  @NonNull
  public final TextView tvCapacity;

  @NonNull
  public final TextView tvGpsMap;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvName;

  private ItemParkingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCapacity,
      @NonNull ImageView ivGpsMap, @NonNull LinearLayout llGpsMap, @NonNull LinearLayout llName,
      @NonNull LinearLayout llUpperPortion, @NonNull RelativeLayout rlArc,
      @NonNull TextView tvCapacity, @NonNull TextView tvGpsMap, @NonNull TextView tvMessage,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivCapacity = ivCapacity;
    this.ivGpsMap = ivGpsMap;
    this.llGpsMap = llGpsMap;
    this.llName = llName;
    this.llUpperPortion = llUpperPortion;
    this.rlArc = rlArc;
    this.tvCapacity = tvCapacity;
    this.tvGpsMap = tvGpsMap;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParkingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_parking, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParkingBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names the view that
    // was missing.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path below, while
    // successful ones fall through to the constructor.
    missingId: {
      id = R.id.iv_capacity;
      ImageView ivCapacity = ViewBindings.findChildViewById(rootView, id);
      if (ivCapacity == null) {
        break missingId;
      }

      id = R.id.iv_gps_map;
      ImageView ivGpsMap = ViewBindings.findChildViewById(rootView, id);
      if (ivGpsMap == null) {
        break missingId;
      }

      id = R.id.ll_gps_map;
      LinearLayout llGpsMap = ViewBindings.findChildViewById(rootView, id);
      if (llGpsMap == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.ll_upper_portion;
      LinearLayout llUpperPortion = ViewBindings.findChildViewById(rootView, id);
      if (llUpperPortion == null) {
        break missingId;
      }

      id = R.id.rl_arc;
      RelativeLayout rlArc = ViewBindings.findChildViewById(rootView, id);
      if (rlArc == null) {
        break missingId;
      }

      id = R.id.tv_capacity;
      TextView tvCapacity = ViewBindings.findChildViewById(rootView, id);
      if (tvCapacity == null) {
        break missingId;
      }

      id = R.id.tv_gps_map;
      TextView tvGpsMap = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsMap == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the root is cast to RelativeLayout,
      // so a layout whose root is another type fails here with ClassCastException.
      return new ItemParkingBinding((RelativeLayout) rootView, ivCapacity, ivGpsMap, llGpsMap,
          llName, llUpperPortion, rlArc, tvCapacity, tvGpsMap, tvMessage, tvName);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message, for
    // example one ending in id/tv_message when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
