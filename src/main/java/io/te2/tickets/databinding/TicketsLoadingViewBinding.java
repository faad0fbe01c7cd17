/*
 * Wraps the tickets loading view layout, whose FrameLayout root is its only member. bind does no
 * child lookup and only casts the root, so it cannot fail with a missing-view error.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import io.te2.tickets.R;

/**
 * Binds the tickets_loading_view layout, a spinner over the screen.
 */
public final class TicketsLoadingViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds only the root; callers show or hide the loading state through getRoot.
   */
  private TicketsLoadingViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketsLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketsLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.tickets_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketsLoadingViewBinding bind(@NonNull View rootView) {
    // A root that is not a FrameLayout throws ClassCastException here. FragmentTakePhotoBinding
    // reaches this cast through its included loading view.
    return new TicketsLoadingViewBinding((FrameLayout) rootView);
  }
}
