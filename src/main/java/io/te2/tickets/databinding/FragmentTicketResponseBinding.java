/*
 * Wraps the ticket response layout: a LinearLayout root with a message TextView and a dismiss
 * TextView. inflate builds the views and passes them to bind. bind finds the dismiss view first,
 * then the message, and throws NullPointerException naming the first one missing.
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
 * Binds the fragment_ticket_response layout.
 */
public final class FragmentTicketResponseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dismissTextView;

  @NonNull
  public final TextView messageTextView;

  private FragmentTicketResponseBinding(@NonNull LinearLayout rootView, @NonNull TextView dismissTextView, @NonNull TextView messageTextView) {
    this.rootView = rootView;
    this.dismissTextView = dismissTextView;
    this.messageTextView = messageTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketResponseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attaching: a detached tree with default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always detached at inflation; addView below handles attachToParent.
    View root = inflater.inflate(R.layout.fragment_ticket_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketResponseBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup share one throw.
    missingId: {
      id = R.id.dismiss_text_view;
      TextView dismissTextView = ViewBindings.findChildViewById(rootView, id);
      if (dismissTextView == null) {
        break missingId;
      }

      // Checked only after the dismiss view was found, so one missing view is reported at a time.
      id = R.id.message_text_view;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new FragmentTicketResponseBinding((LinearLayout) rootView, dismissTextView, messageTextView);
    }
    // The message names the id held in id when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
