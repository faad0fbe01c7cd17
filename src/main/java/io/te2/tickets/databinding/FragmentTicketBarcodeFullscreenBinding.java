/*
 * Wraps the full-screen barcode layout, a FrameLayout root holding one ImageView. inflate builds
 * the views and passes the root to bind. bind finds the image by id and throws
 * NullPointerException with its resource name if it is absent.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.te2.tickets.R;

/**
 * Binds the fragment_ticket_barcode_fullscreen layout.
 */
public final class FragmentTicketBarcodeFullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ticketBarcodeFullscreenImageview;

  private FragmentTicketBarcodeFullscreenBinding(@NonNull FrameLayout rootView, @NonNull ImageView ticketBarcodeFullscreenImageview) {
    this.rootView = rootView;
    this.ticketBarcodeFullscreenImageview = ticketBarcodeFullscreenImageview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketBarcodeFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; default layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketBarcodeFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind works on the root alone; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_ticket_barcode_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketBarcodeFullscreenBinding bind(@NonNull View rootView) {
    int id;
    // The single lookup breaks out to the throw when the image is missing.
    missingId: {
      id = R.id.ticket_barcode_fullscreen_imageview;
      ImageView ticketBarcodeFullscreenImageview = ViewBindings.findChildViewById(rootView, id);
      if (ticketBarcodeFullscreenImageview == null) {
        break missingId;
      }

      // Root cast to FrameLayout; another root type throws ClassCastException.
      return new FragmentTicketBarcodeFullscreenBinding((FrameLayout) rootView, ticketBarcodeFullscreenImageview);
    }
    // The message carries the resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
