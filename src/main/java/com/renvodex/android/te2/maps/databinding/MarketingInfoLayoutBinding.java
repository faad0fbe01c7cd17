/*
 * Wraps marketing_info_layout and its one TextView, accountLink. It is used alone through inflate
 * or, through bind, nested inside MarketingInfoFragmentBinding. bind throws a NullPointerException
 * naming account_link when that view is absent.
 */
package com.renvodex.android.te2.maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvodex.android.te2.maps.R;

/**
 * Holds the views of marketing_info_layout.
 */
public final class MarketingInfoLayoutBinding implements ViewBinding {
  /**
   * The LinearLayout root; when nested, this is the include's view found by the outer binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountLink;

  private MarketingInfoLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView accountLink) {
    this.rootView = rootView;
    this.accountLink = accountLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketingInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketingInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, then added only on request; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.marketing_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketingInfoLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child; if it is missing, the block breaks with id still set for the
      // message.
      id = R.id.account_link;
      TextView accountLink = ViewBindings.findChildViewById(rootView, id);
      if (accountLink == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException; this includes a
      // root handed over from an include.
      return new MarketingInfoLayoutBinding((LinearLayout) rootView, accountLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
