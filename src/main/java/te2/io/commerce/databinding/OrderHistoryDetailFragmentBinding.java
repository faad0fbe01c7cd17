/*
 * Binds the order history detail layout through the data-binding base class rather than the plain
 * view-binding interface. It exposes the order list, checkout bar, cart amount, checkout button
 * and progress container as typed fields. inflate leads into bind, which resolves the five
 * required views in order and throws at the first absent one. The layout declares no variables or
 * observed fields, so each data-binding hook here does nothing. The root view is handed to the
 * superclass with no type check.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import te2.io.commerce.R;

/**
 * Binds the order_history_detail_fragment layout (a data-binding layout with no variables: the fragment sets its lifecycle owner).
 */
public class OrderHistoryDetailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView orderDetailRecyclerView;

  @NonNull
  public final LinearLayout foodAndBevCheckoutLayout;

  @NonNull
  public final TextView textViewCartAmount;

  @NonNull
  public final Button foodAndBevCheckoutButton;

  @NonNull
  public final FrameLayout foodAndBevOrderHistoryDetailProgressBarContainer;

  private OrderHistoryDetailFragmentBinding(@Nullable Object bindingComponent, @NonNull View root, @NonNull RecyclerView orderDetailRecyclerView, @NonNull LinearLayout foodAndBevCheckoutLayout, @NonNull TextView textViewCartAmount, @NonNull Button foodAndBevCheckoutButton, @NonNull FrameLayout foodAndBevOrderHistoryDetailProgressBarContainer) {
    // The last argument is the number of locally observed fields. It is zero because nothing in
    // this layout is observed, so onFieldChange has nothing to track.
    super(bindingComponent, root, 0);
    this.orderDetailRecyclerView = orderDetailRecyclerView;
    this.foodAndBevCheckoutLayout = foodAndBevCheckoutLayout;
    this.textViewCartAmount = textViewCartAmount;
    this.foodAndBevCheckoutButton = foodAndBevCheckoutButton;
    this.foodAndBevOrderHistoryDetailProgressBarContainer = foodAndBevOrderHistoryDetailProgressBarContainer;
  }

  /**
   * The layout holds no binding expressions, so there is nothing to evaluate when pending bindings
   * run.
   */
  @Override
  protected void executeBindings() {
  }

  /**
   * With no expressions there are no dirty flags to set.
   */
  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, so executePendingBindings finds no work in this binding.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields exist, so no change ever marks the binding dirty.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // Returning false tells the caller the variable id is not accepted. Every id is rejected,
    // because the layout declares no variables.
    return false;
  }

  @NonNull
  public static OrderHistoryDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderHistoryDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand below. A true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.order_history_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderHistoryDetailFragmentBinding bind(@NonNull View rootView) {
    // Binds with a null binding component, so no custom component is supplied to the base class.
    return bind(null, rootView);
  }

  @NonNull
  public static OrderHistoryDetailFragmentBinding bind(@Nullable Object bindingComponent, @NonNull View rootView) {
    int id;
    // Each id is stored before its check, so a break leaves id naming the first missing view for
    // the message below.
    missingId: {
      id = R.id.order_detail_recycler_view;
      RecyclerView orderDetailRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailRecyclerView == null) {
        break missingId;
      }

      id = R.id.food_and_bev_checkout_layout;
      LinearLayout foodAndBevCheckoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevCheckoutLayout == null) {
        break missingId;
      }

      id = R.id.text_view_cart_amount;
      TextView textViewCartAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewCartAmount == null) {
        break missingId;
      }

      id = R.id.food_and_bev_checkout_button;
      Button foodAndBevCheckoutButton = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevCheckoutButton == null) {
        break missingId;
      }

      id = R.id.food_and_bev_order_history_detail_progress_bar_container;
      FrameLayout foodAndBevOrderHistoryDetailProgressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevOrderHistoryDetailProgressBarContainer == null) {
        break missingId;
      }

      // Unlike the view-binding classes, the root is not cast here, so any root view type is
      // accepted.
      return new OrderHistoryDetailFragmentBinding(bindingComponent, rootView, orderDetailRecyclerView, foodAndBevCheckoutLayout, textViewCartAmount, foodAndBevCheckoutButton, foodAndBevOrderHistoryDetailProgressBarContainer);
    }
    // getResourceName turns the id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
