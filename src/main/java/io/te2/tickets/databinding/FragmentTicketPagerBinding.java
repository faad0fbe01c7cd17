/*
 * Wraps the ticket pager layout, whose ConstraintLayout root holds a ViewPager. bind takes the
 * root itself as the constraintLayout field and looks up only the pager by id. It throws
 * NullPointerException with the pager's resource name if the pager is absent.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import io.te2.tickets.R;

/**
 * Binds the fragment_ticket_pager layout. The root doubles as the constraintLayout field.
 */
public final class FragmentTicketPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; exposed separately so callers can reach the root under this name.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ViewPager ticketPager;

  private FragmentTicketPagerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintLayout, @NonNull ViewPager ticketPager) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.ticketPager = ticketPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching is done explicitly when asked.
    View root = inflater.inflate(R.layout.fragment_ticket_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A plain cast, not a lookup, so a root of another type throws ClassCastException instead of
      // the missing-view error.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // id is first assigned here, which the only break below relies on for the error message.
      id = R.id.ticket_pager;
      ViewPager ticketPager = ViewBindings.findChildViewById(rootView, id);
      if (ticketPager == null) {
        break missingId;
      }

      // The root appears twice, as root and as the constraintLayout field.
      return new FragmentTicketPagerBinding((ConstraintLayout) rootView, constraintLayout, ticketPager);
    }
    // The only id that can be missing is the pager's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
