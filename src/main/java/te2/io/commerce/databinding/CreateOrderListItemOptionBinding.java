/*
 * Binds the create_order_list_item_option layout, which carries both a radio button and a check
 * box beside a title and a price under a root ConstraintLayout. The inflate overloads inflate the
 * layout and hand its root to bind. bind resolves the five children by id, in field order, and
 * returns a binding only when all are found, throwing otherwise.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import te2.io.commerce.R;

/**
 * Binds the create_order_list_item_option layout.
 */
public final class CreateOrderListItemOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found by id under the root; it is a separate field from rootView, which
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout createOrderListItemOptionRootCl;

  /**
   * The radio button and the check box are both required, so the layout must contain both controls
   * for bind to succeed.
   */
  @NonNull
  public final RadioButton createOrderItemOptionRadioButton;

  @NonNull
  public final CheckBox createOrderItemOptionCheckBox;

  @NonNull
  public final TextView createOrderListItemOptionTitleTv;

  @NonNull
  public final TextView createOrderListItemOptionPriceTv;

  private CreateOrderListItemOptionBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout createOrderListItemOptionRootCl, @NonNull RadioButton createOrderItemOptionRadioButton, @NonNull CheckBox createOrderItemOptionCheckBox, @NonNull TextView createOrderListItemOptionTitleTv, @NonNull TextView createOrderListItemOptionPriceTv) {
    this.rootView = rootView;
    this.createOrderListItemOptionRootCl = createOrderListItemOptionRootCl;
    this.createOrderItemOptionRadioButton = createOrderItemOptionRadioButton;
    this.createOrderItemOptionCheckBox = createOrderItemOptionCheckBox;
    this.createOrderListItemOptionTitleTv = createOrderListItemOptionTitleTv;
    this.createOrderListItemOptionPriceTv = createOrderListItemOptionPriceTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateOrderListItemOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateOrderListItemOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view afterwards keeps the inflated root, not the parent,
    // as the view given to bind; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.create_order_list_item_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateOrderListItemOptionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its id into id and then breaks out on null, so the error path
    // always knows which id failed.
    missingId: {
      id = R.id.create_order_list_item_option_root_cl;
      ConstraintLayout createOrderListItemOptionRootCl = ViewBindings.findChildViewById(rootView, id);
      if (createOrderListItemOptionRootCl == null) {
        break missingId;
      }

      id = R.id.create_order_item_option_radio_button;
      RadioButton createOrderItemOptionRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (createOrderItemOptionRadioButton == null) {
        break missingId;
      }

      id = R.id.create_order_item_option_check_box;
      CheckBox createOrderItemOptionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (createOrderItemOptionCheckBox == null) {
        break missingId;
      }

      id = R.id.create_order_list_item_option_title_tv;
      TextView createOrderListItemOptionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (createOrderListItemOptionTitleTv == null) {
        break missingId;
      }

      id = R.id.create_order_list_item_option_price_tv;
      TextView createOrderListItemOptionPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (createOrderListItemOptionPriceTv == null) {
        break missingId;
      }

      return new CreateOrderListItemOptionBinding((ConstraintLayout) rootView, createOrderListItemOptionRootCl, createOrderItemOptionRadioButton, createOrderItemOptionCheckBox, createOrderListItemOptionTitleTv, createOrderListItemOptionPriceTv);
    }
    // A layout lacking only the check box breaks out at that lookup with id set to
    // R.id.create_order_item_option_check_box, and the exception names that resource; the views
    // after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
