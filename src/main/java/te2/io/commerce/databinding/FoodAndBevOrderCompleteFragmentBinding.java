/*
 * Gives typed access to the order-complete screen's views: the order number, a description, the
 * delivery room and timing, the billing room, a ConstraintLayout Group and a progress container.
 * It extends ViewDataBinding but declares no variables and no observed fields. Every binding hook
 * is therefore a no-op, and the class only holds view references. The inflate overloads and the
 * one-argument bind all lead into the two-argument bind, which resolves the seven views or throws
 * naming the first missing one.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;
import te2.io.commerce.R;

/**
 * Binds the food_and_bev_order_complete_fragment layout (a data-binding layout with no variables: the fragment sets its lifecycle owner).
 */
public class FoodAndBevOrderCompleteFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView orderNumberTextView;

  @NonNull
  public final TextView orderCompleteDescTextView;

  @NonNull
  public final TextView deliveryRoomTextView;

  @NonNull
  public final TextView deliveryTimingTextView;

  @NonNull
  public final TextView billingRoom;

  @NonNull
  public final Group towerGroup;

  @NonNull
  public final FrameLayout foodAndBevOrderCompleteProgressBarContainer;

  private FoodAndBevOrderCompleteFragmentBinding(@Nullable Object bindingComponent, @NonNull View root, @NonNull TextView orderNumberTextView, @NonNull TextView orderCompleteDescTextView, @NonNull TextView deliveryRoomTextView, @NonNull TextView deliveryTimingTextView, @NonNull TextView billingRoom, @NonNull Group towerGroup, @NonNull FrameLayout foodAndBevOrderCompleteProgressBarContainer) {
    // The third argument is the number of locally observed fields. Zero matches onFieldChange,
    // which reacts to nothing.
    super(bindingComponent, root, 0);
    this.orderNumberTextView = orderNumberTextView;
    this.orderCompleteDescTextView = orderCompleteDescTextView;
    this.deliveryRoomTextView = deliveryRoomTextView;
    this.deliveryTimingTextView = deliveryTimingTextView;
    this.billingRoom = billingRoom;
    this.towerGroup = towerGroup;
    this.foodAndBevOrderCompleteProgressBarContainer = foodAndBevOrderCompleteProgressBarContainer;
  }

  /**
   * No layout expressions exist, so there is nothing to apply when pending bindings are executed.
   */
  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  /**
   * Reports no pending work, since invalidateAll records no dirty state that could make this true.
   */
  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Returns false for every variableId, signalling that no variable was accepted, so passing a
   * value here changes nothing.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    return false;
  }

  @NonNull
  public static FoodAndBevOrderCompleteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoodAndBevOrderCompleteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view to the parent only when asked. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.food_and_bev_order_complete_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodAndBevOrderCompleteFragmentBinding bind(@NonNull View rootView) {
    // A null binding component is passed on unchanged to the ViewDataBinding constructor.
    return bind(null, rootView);
  }

  @NonNull
  public static FoodAndBevOrderCompleteFragmentBinding bind(@Nullable Object bindingComponent, @NonNull View rootView) {
    int id;
    // Each lookup first records its ID in id, so a break leaves id naming the absent view for the
    // error below.
    missingId: {
      id = R.id.order_number_text_view;
      TextView orderNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberTextView == null) {
        break missingId;
      }

      id = R.id.order_complete_desc_text_view;
      TextView orderCompleteDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderCompleteDescTextView == null) {
        break missingId;
      }

      id = R.id.delivery_room_text_view;
      TextView deliveryRoomTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryRoomTextView == null) {
        break missingId;
      }

      id = R.id.delivery_timing_text_view;
      TextView deliveryTimingTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTimingTextView == null) {
        break missingId;
      }

      id = R.id.billing_room;
      TextView billingRoom = ViewBindings.findChildViewById(rootView, id);
      if (billingRoom == null) {
        break missingId;
      }

      id = R.id.tower_group;
      Group towerGroup = ViewBindings.findChildViewById(rootView, id);
      if (towerGroup == null) {
        break missingId;
      }

      id = R.id.food_and_bev_order_complete_progress_bar_container;
      FrameLayout foodAndBevOrderCompleteProgressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevOrderCompleteProgressBarContainer == null) {
        break missingId;
      }

      // rootView is passed without a cast as the data-binding root, so this class puts no type
      // requirement on the layout's root view.
      return new FoodAndBevOrderCompleteFragmentBinding(bindingComponent, rootView, orderNumberTextView, orderCompleteDescTextView, deliveryRoomTextView, deliveryTimingTextView, billingRoom, towerGroup, foodAndBevOrderCompleteProgressBarContainer);
    }
    // getResourceName turns the stored ID into a package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
