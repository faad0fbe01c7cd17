/*
 * Binds a list-row layout made of an image, a description and a call-to-action text. bind uses the
 * root itself as foodAndBevOrderDiningListLayout, so getRoot and that field return the same
 * ConstraintLayout. It then looks up the three children in order and throws with the resource name
 * of the first one absent.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import te2.io.commerce.R;

/**
 * Binds the food_and_bev_order_dining_list_layout layout.
 */
public final class FoodAndBevOrderDiningListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, obtained by casting the root rather than by a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout foodAndBevOrderDiningListLayout;

  @NonNull
  public final ImageView orderLayoutImage;

  @NonNull
  public final TextView orderTvDescription;

  @NonNull
  public final TextView orderTvCta;

  private FoodAndBevOrderDiningListLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout foodAndBevOrderDiningListLayout, @NonNull ImageView orderLayoutImage, @NonNull TextView orderTvDescription, @NonNull TextView orderTvCta) {
    this.rootView = rootView;
    this.foodAndBevOrderDiningListLayout = foodAndBevOrderDiningListLayout;
    this.orderLayoutImage = orderLayoutImage;
    this.orderTvDescription = orderTvDescription;
    this.orderTvCta = orderTvCta;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodAndBevOrderDiningListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoodAndBevOrderDiningListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters during inflation. Attaching is a separate addView
    // call, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.food_and_bev_order_dining_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodAndBevOrderDiningListLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This step cannot break out of the block. A root that is not a ConstraintLayout throws
      // ClassCastException here, before any child is searched.
      ConstraintLayout foodAndBevOrderDiningListLayout = (ConstraintLayout) rootView;

      // id is first assigned here, before any possible break, so the error path below always has
      // the ID of the missing view.
      id = R.id.order_layout_image;
      ImageView orderLayoutImage = ViewBindings.findChildViewById(rootView, id);
      if (orderLayoutImage == null) {
        break missingId;
      }

      id = R.id.order_tv_description;
      TextView orderTvDescription = ViewBindings.findChildViewById(rootView, id);
      if (orderTvDescription == null) {
        break missingId;
      }

      id = R.id.order_tv_cta;
      TextView orderTvCta = ViewBindings.findChildViewById(rootView, id);
      if (orderTvCta == null) {
        break missingId;
      }

      return new FoodAndBevOrderDiningListLayoutBinding((ConstraintLayout) rootView, foodAndBevOrderDiningListLayout, orderLayoutImage, orderTvDescription, orderTvCta);
    }
    // Reached only by a break. The message carries the resource name, for example a name ending in
    // id/order_tv_cta when the call-to-action text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
