/*
 * Wraps the order history list layout: a FrameLayout root holding the history RecyclerView and a
 * loading overlay. Both inflate overloads end in bind, which looks up the two children in order
 * and throws, naming the first one missing. getRoot hands back the cast root.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import te2.io.commerce.R;

/**
 * Binds the order_history_fragment layout.
 */
public final class OrderHistoryFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView orderHistorySpokeRecyclerView;

  @NonNull
  public final FrameLayout loadingView;

  /**
   * Private, so instances only come from bind once both child views are known to be non-null.
   */
  private OrderHistoryFragmentBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView orderHistorySpokeRecyclerView, @NonNull FrameLayout loadingView) {
    this.rootView = rootView;
    this.orderHistorySpokeRecyclerView = orderHistorySpokeRecyclerView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies the root's layout params during inflation. Attaching happens
    // afterwards, and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.order_history_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderHistoryFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the id of the first missing view,
    // which is used for the message below.
    missingId: {
      id = R.id.order_history_spoke_recycler_view;
      RecyclerView orderHistorySpokeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistorySpokeRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new OrderHistoryFragmentBinding((FrameLayout) rootView, orderHistorySpokeRecyclerView, loadingView);
    }
    // Turns the numeric id into its package:type/name form, so the exception names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
