/*
 * Gives typed access to the tooltip_dont_see_tickets_default layout, whose LinearLayout root holds
 * the TextView tooltip_body_tv. Both inflate overloads inflate the layout, may add the root to a
 * parent, and then call bind, which finds the TextView under the root and builds the binding.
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
 * Binds the tooltip_dont_see_tickets_default layout.
 */
public final class TooltipDontSeeTicketsDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tooltipBodyTv;

  private TooltipDontSeeTicketsDefaultBinding(@NonNull LinearLayout rootView, @NonNull TextView tooltipBodyTv) {
    this.rootView = rootView;
    this.tooltipBodyTv = tooltipBodyTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipDontSeeTicketsDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater drops the root's own layout params from the XML, and the
    // caller must add the view to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipDontSeeTicketsDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tooltip_dont_see_tickets_default, parent, false);
    if (attachToParent) {
      // Passing attachToParent true requires a non-null parent, because with null this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipDontSeeTicketsDefaultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tooltip_body_tv;
      TextView tooltipBodyTv = ViewBindings.findChildViewById(rootView, id);
      if (tooltipBodyTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new TooltipDontSeeTicketsDefaultBinding((LinearLayout) rootView, tooltipBodyTv);
    }
    // This is reached only when the lookup failed; id still holds the id that was sought, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
