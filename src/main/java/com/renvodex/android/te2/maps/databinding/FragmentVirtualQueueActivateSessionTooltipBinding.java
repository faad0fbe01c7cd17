/*
 * Wraps the views of fragment_virtual_queue_activate_session_tooltip: a list of entitlement types,
 * an activate button, a dismiss image and a text view, all inside a LinearLayout. inflate builds
 * the views and passes the root to bind. bind finds each child in turn and constructs the holder
 * only when all four are present. Otherwise it throws a NullPointerException naming the first id
 * it failed to find.
 */
package com.renvodex.android.te2.maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvodex.android.te2.maps.R;

/**
 * Holds the views of fragment_virtual_queue_activate_session_tooltip.
 */
public final class FragmentVirtualQueueActivateSessionTooltipBinding implements ViewBinding {
  /**
   * The LinearLayout that getRoot returns; it is the view given to bind, cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The RecyclerView for entitlement types; it needs its own adapter and layout manager set by the
   * caller before it shows anything.
   */
  @NonNull
  public final RecyclerView activateEntitlementTypeRecycler;

  @NonNull
  public final Button activateSessionButton;

  @NonNull
  public final ImageView tooltipDismiss;

  @NonNull
  public final TextView virtualQueueTv;

  /**
   * Private, so instances come only from bind with all views non-null.
   */
  private FragmentVirtualQueueActivateSessionTooltipBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView activateEntitlementTypeRecycler, @NonNull Button activateSessionButton, @NonNull ImageView tooltipDismiss, @NonNull TextView virtualQueueTv) {
    this.rootView = rootView;
    this.activateEntitlementTypeRecycler = activateEntitlementTypeRecycler;
    this.activateSessionButton = activateSessionButton;
    this.tooltipDismiss = tooltipDismiss;
    this.virtualQueueTv = virtualQueueTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVirtualQueueActivateSessionTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVirtualQueueActivateSessionTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, and then added to parent only when attachToParent is
    // true; in that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_virtual_queue_activate_session_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVirtualQueueActivateSessionTooltipBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a failed lookup leaves the id of the missing view here.
    int id;
    // Order of checks: activate_entitlement_type_recycler, activate_session_button,
    // tooltip_dismiss, virtual_queue_tv. If, say, both the button and the text view are missing,
    // only activate_session_button is reported, since the block breaks at the first failure.
    missingId: {
      id = R.id.activate_entitlement_type_recycler;
      RecyclerView activateEntitlementTypeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (activateEntitlementTypeRecycler == null) {
        break missingId;
      }

      id = R.id.activate_session_button;
      Button activateSessionButton = ViewBindings.findChildViewById(rootView, id);
      if (activateSessionButton == null) {
        break missingId;
      }

      id = R.id.tooltip_dismiss;
      ImageView tooltipDismiss = ViewBindings.findChildViewById(rootView, id);
      if (tooltipDismiss == null) {
        break missingId;
      }

      id = R.id.virtual_queue_tv;
      TextView virtualQueueTv = ViewBindings.findChildViewById(rootView, id);
      if (virtualQueueTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentVirtualQueueActivateSessionTooltipBinding((LinearLayout) rootView, activateEntitlementTypeRecycler, activateSessionButton, tooltipDismiss, virtualQueueTv);
    }
    // getResourceName converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
