/*
 * Builds a typed holder for R.layout.item_stats_day_detail_activity_entry: an image wrapper
 * LinearLayout, an ImageView and two TextViews under a LinearLayout root. Both inflate methods end
 * in bind, which looks up the four ids in a fixed order and constructs the object only after all
 * are found, so no public field is null. A missing id ends in a NullPointerException that names
 * it.
 */
package com.dranoren.slandroidalterrawl.databinding;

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
import com.dranoren.slandroidalterrawl.R;

/**
 * Holds the views of item_stats_day_detail_activity_entry: one lift or run of the day.
 */
public final class ItemStatsDayDetailActivityEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed alongside ivIcon. Both are looked up under rootView, not one under the other, so bind
   * does not check that iv_icon sits inside ll_image_wrapper.
   */
  @NonNull
  public final LinearLayout llImageWrapper;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDetail;

  /**
   * Only bind calls this; it copies the references and adds no checks.
   */
  private ItemStatsDayDetailActivityEntryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llImageWrapper, @NonNull ImageView ivIcon, @NonNull TextView tvTitle, @NonNull TextView tvDetail) {
    this.rootView = rootView;
    this.llImageWrapper = llImageWrapper;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.tvDetail = tvDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatsDayDetailActivityEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatsDayDetailActivityEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params. Attaching is done by hand so
    // root stays the inflated view, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_stats_day_detail_activity_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatsDayDetailActivityEntryBinding bind(@NonNull View rootView) {
    // id is set before each lookup and survives the break, so it identifies the first missing
    // view.
    int id;
    missingId: {
      // Checks run in the order ll_image_wrapper, iv_icon, tv_title, tv_detail. If several of
      // these are missing, only the first is reported.
      id = R.id.ll_image_wrapper;
      LinearLayout llImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (llImageWrapper == null) {
        break missingId;
      }
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }
      // The cast requires a LinearLayout root; any other class throws ClassCastException here even
      // when all four children were found.
      return new ItemStatsDayDetailActivityEntryBinding((LinearLayout) rootView, llImageWrapper, ivIcon, tvTitle, tvDetail);
    }
    // getResourceName gives the id's full name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
