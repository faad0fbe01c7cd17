/*
 * Creates the typed holder for fragment_entitlement_detail by inflating the layout or wrapping an
 * inflated root. bind needs the ViewPager2 with id entitlement_view_pager under a FrameLayout root
 * and throws, naming the id, when it is absent, so entitlementViewPager is never null in a
 * returned binding.
 */
package com.example.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.example.qsmart.R;

/**
 * Binds the fragment_entitlement_detail layout: a pager of the guest's entitlements.
 */
public final class FragmentEntitlementDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 entitlementViewPager;

  private FragmentEntitlementDetailBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 entitlementViewPager) {
    this.rootView = rootView;
    this.entitlementViewPager = entitlementViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEntitlementDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-specific layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEntitlementDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params; the optional addView below needs it non-null.
    View root = inflater.inflate(R.layout.fragment_entitlement_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEntitlementDetailBinding bind(@NonNull View rootView) {
    // Holds the id under search, so the message after the block names the missing view.
    int id;
    missingId: {
      id = R.id.entitlement_view_pager;
      ViewPager2 entitlementViewPager = ViewBindings.findChildViewById(rootView, id);
      if (entitlementViewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new FragmentEntitlementDetailBinding((FrameLayout) rootView, entitlementViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
