/*
 * Gives typed access to the tooltip_dont_see_tickets_dual_compat layout, whose LinearLayout root
 * holds the TextView tooltip_action_body. inflate inflates the layout and may attach the root;
 * bind then looks up the TextView among the views under the root. When that view is absent, bind
 * fails with a NullPointerException that names the resource.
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
 * Binds the tooltip_dont_see_tickets_dual_compat layout.
 */
public final class TooltipDontSeeTicketsDualCompatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tooltipActionBody;

  private TooltipDontSeeTicketsDualCompatBinding(@NonNull LinearLayout rootView, @NonNull TextView tooltipActionBody) {
    this.rootView = rootView;
    this.tooltipActionBody = tooltipActionBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipDontSeeTicketsDualCompatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipDontSeeTicketsDualCompatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root's layout params match the
    // parent's type before any addView happens.
    View root = inflater.inflate(R.layout.tooltip_dont_see_tickets_dual_compat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipDontSeeTicketsDualCompatBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a failed lookup a single exit: success returns from inside the
    // block, so the code after it runs only when a view is missing.
    missingId: {
      id = R.id.tooltip_action_body;
      TextView tooltipActionBody = ViewBindings.findChildViewById(rootView, id);
      if (tooltipActionBody == null) {
        break missingId;
      }

      return new TooltipDontSeeTicketsDualCompatBinding((LinearLayout) rootView, tooltipActionBody);
    }
    // getResourceName returns the full name in package:type/entry form, and that name becomes the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
