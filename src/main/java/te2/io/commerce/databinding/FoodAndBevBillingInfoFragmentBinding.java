/*
 * Binds the food_and_bev_billing_info_fragment layout: a cart amount label, a submit button, a
 * loading container and an included billing-info section. bind first finds the included view by ID
 * and binds it through FoodAndBevBillingInfoLayoutBinding.bind. That way the nested section's
 * required views are checked before this layout's remaining ones. The nested binding is exposed as
 * a field, so callers reach the billing form without their own lookups. As a ViewDataBinding it
 * has no variables or observed fields, so its binding hooks do nothing.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;
import te2.io.commerce.R;

/**
 * Binds the food_and_bev_billing_info_fragment layout (a data-binding layout with no variables: the fragment sets its lifecycle owner).
 */
public class FoodAndBevBillingInfoFragmentBinding extends ViewDataBinding {
  /**
   * Binding for the included section, built in bind from the view carrying the include's ID; its
   * getRoot is that included view.
   */
  @NonNull
  public final FoodAndBevBillingInfoLayoutBinding foodAndBevBillingInclude;

  @NonNull
  public final TextView textViewCartAmount;

  @NonNull
  public final Button foodAndBevSubmitOrderButton;

  @NonNull
  public final FrameLayout loadingContainer;

  private FoodAndBevBillingInfoFragmentBinding(@Nullable Object bindingComponent, @NonNull View root, @NonNull FoodAndBevBillingInfoLayoutBinding foodAndBevBillingInclude, @NonNull TextView textViewCartAmount, @NonNull Button foodAndBevSubmitOrderButton, @NonNull FrameLayout loadingContainer) {
    // Zero local fields means no observables are tracked, which matches onFieldChange below
    // reporting no change.
    super(bindingComponent, root, 0);
    this.foodAndBevBillingInclude = foodAndBevBillingInclude;
    this.textViewCartAmount = textViewCartAmount;
    this.foodAndBevSubmitOrderButton = foodAndBevSubmitOrderButton;
    this.loadingContainer = loadingContainer;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    return false;
  }

  @NonNull
  public static FoodAndBevBillingInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoodAndBevBillingInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root for bind; attaching happens
    // separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.food_and_bev_billing_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodAndBevBillingInfoFragmentBinding bind(@NonNull View rootView) {
    return bind(null, rootView);
  }

  /**
   * As in the other bind methods, id is updated before each lookup, so the exception after the
   * labeled block names the first view that was not found.
   */
  @NonNull
  public static FoodAndBevBillingInfoFragmentBinding bind(@Nullable Object bindingComponent, @NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.food_and_bev_billing_include;
      View foodAndBevBillingIncludeView = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevBillingIncludeView == null) {
        break missingId;
      }
      // Runs only once the include view exists. The nested bind casts that view to
      // ConstraintLayout and throws its own missing-ID exception if one of its views is absent,
      // before text_view_cart_amount is even looked up.
      FoodAndBevBillingInfoLayoutBinding foodAndBevBillingInclude = FoodAndBevBillingInfoLayoutBinding.bind(foodAndBevBillingIncludeView);

      id = R.id.text_view_cart_amount;
      TextView textViewCartAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewCartAmount == null) {
        break missingId;
      }

      id = R.id.food_and_bev_submit_order_button;
      Button foodAndBevSubmitOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevSubmitOrderButton == null) {
        break missingId;
      }

      // loading_container is also an ID in FoodAndBevCheckinOrderCompleteBinding; this lookup
      // searches only beneath this root, so it never finds that layout's view.
      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      return new FoodAndBevBillingInfoFragmentBinding(bindingComponent, rootView, foodAndBevBillingInclude, textViewCartAmount, foodAndBevSubmitOrderButton, loadingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
