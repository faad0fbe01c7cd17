/*
 * Wraps the ticket details layout: a ScrollView root with two LinearLayout containers, one for the
 * ticket card and one for the details. bind looks up the containers in order and throws
 * NullPointerException naming the first one missing. The binding keeps fixed references to the
 * root and both containers.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.te2.tickets.R;

/**
 * Binds the fragment_ticket_details layout: the ticket card on top, its details below.
 */
public final class FragmentTicketDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout ticketDetailsFragmentContainer;

  @NonNull
  public final LinearLayout toolbarTicketContainer;

  private FragmentTicketDetailsBinding(@NonNull ScrollView rootView, @NonNull LinearLayout ticketDetailsFragmentContainer, @NonNull LinearLayout toolbarTicketContainer) {
    this.rootView = rootView;
    this.ticketDetailsFragmentContainer = ticketDetailsFragmentContainer;
    this.toolbarTicketContainer = toolbarTicketContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for detached inflation without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; attachToParent only triggers the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_ticket_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketDetailsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves the block with id still naming that container.
    missingId: {
      id = R.id.ticket_details_fragment_container;
      LinearLayout ticketDetailsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketDetailsFragmentContainer == null) {
        break missingId;
      }

      // Reassigning id before this lookup makes a miss here report this container, not the first.
      id = R.id.toolbar_ticket_container;
      LinearLayout toolbarTicketContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTicketContainer == null) {
        break missingId;
      }

      // Both containers were found; the root must be a ScrollView or the cast throws.
      return new FragmentTicketDetailsBinding((ScrollView) rootView, ticketDetailsFragmentContainer, toolbarTicketContainer);
    }
    // Builds the error from the id's resource name so the missing container is identifiable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
