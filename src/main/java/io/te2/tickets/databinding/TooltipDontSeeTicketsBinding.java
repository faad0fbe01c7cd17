/*
 * Wraps the "don't see tickets" tooltip: an add button, a dismiss text, and two included bodies,
 * the default one and the dual-compatibility one. Each body has its own binding. bind looks up the
 * four children in order. The two included roots are found as plain Views and passed to their
 * bindings' bind methods. A missing child ends the block and throws NullPointerException with its
 * resource name.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.te2.tickets.R;

/**
 * Binds the tooltip_dont_see_tickets layout: the default or the dual-compatibility body, then the actions.
 */
public final class TooltipDontSeeTicketsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button findTicketTooltipAdd;

  @NonNull
  public final TextView findTicketTooltipDismiss;

  /**
   * Binding for the included default body, built in bind from the view with id
   * tooltip_default_view.
   */
  @NonNull
  public final TooltipDontSeeTicketsDefaultBinding tooltipDefaultView;

  /**
   * Binding for the included dual-compatibility body; both bodies are always bound, whichever one
   * is shown.
   */
  @NonNull
  public final TooltipDontSeeTicketsDualCompatBinding tooltipDualCompatabilityView;

  private TooltipDontSeeTicketsBinding(@NonNull LinearLayout rootView, @NonNull Button findTicketTooltipAdd, @NonNull TextView findTicketTooltipDismiss, @NonNull TooltipDontSeeTicketsDefaultBinding tooltipDefaultView, @NonNull TooltipDontSeeTicketsDualCompatBinding tooltipDualCompatabilityView) {
    this.rootView = rootView;
    this.findTicketTooltipAdd = findTicketTooltipAdd;
    this.findTicketTooltipDismiss = findTicketTooltipDismiss;
    this.tooltipDefaultView = tooltipDefaultView;
    this.tooltipDualCompatabilityView = tooltipDualCompatabilityView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipDontSeeTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipDontSeeTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tooltip_dont_see_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipDontSeeTicketsBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the single throw below names whichever child was missing.
    missingId: {
      id = R.id.find_ticket_tooltip_add;
      Button findTicketTooltipAdd = ViewBindings.findChildViewById(rootView, id);
      if (findTicketTooltipAdd == null) {
        break missingId;
      }

      id = R.id.find_ticket_tooltip_dismiss;
      TextView findTicketTooltipDismiss = ViewBindings.findChildViewById(rootView, id);
      if (findTicketTooltipDismiss == null) {
        break missingId;
      }

      id = R.id.tooltip_default_view;
      // Found untyped because the nested binding types its own root.
      View tooltipDefaultView_ = ViewBindings.findChildViewById(rootView, id);
      if (tooltipDefaultView_ == null) {
        break missingId;
      }
      // Any missing view inside the default body is reported by its own bind, not by this method's
      // throw.
      TooltipDontSeeTicketsDefaultBinding tooltipDefaultView = TooltipDontSeeTicketsDefaultBinding.bind(tooltipDefaultView_);

      id = R.id.tooltip_dual_compatability_view;
      // Looked up only after the default body bound successfully.
      View tooltipDualCompatabilityView_ = ViewBindings.findChildViewById(rootView, id);
      if (tooltipDualCompatabilityView_ == null) {
        break missingId;
      }
      // Nested bind as above; its failures propagate out of this method unchanged.
      TooltipDontSeeTicketsDualCompatBinding tooltipDualCompatabilityView = TooltipDontSeeTicketsDualCompatBinding.bind(tooltipDualCompatabilityView_);

      // Reached when all four children exist; the root must be a LinearLayout or the cast throws.
      return new TooltipDontSeeTicketsBinding((LinearLayout) rootView, findTicketTooltipAdd, findTicketTooltipDismiss, tooltipDefaultView, tooltipDualCompatabilityView);
    }
    // Resolves the stored id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
