/*
 * Holds the discounts fragment's view tree, with direct references to its loading container and to
 * a nested binding for the included discounts layout. Callers either inflate the layout through an
 * inflate overload or pass an existing root to bind. Both paths end in bind, which finds each
 * required child by ID. It then either builds the holder or throws an error naming the first view
 * it could not find.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import te2.io.commerce.R;

/**
 * Binds the food_and_bev_discounts_fragment layout.
 */
public final class FoodAndBevDiscountsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FoodAndBevDiscountsLayoutBinding foodAndBevDiscountsInclude;

  @NonNull
  public final FrameLayout loadingContainer;

  private FoodAndBevDiscountsFragmentBinding(@NonNull FrameLayout rootView, @NonNull FoodAndBevDiscountsLayoutBinding foodAndBevDiscountsInclude, @NonNull FrameLayout loadingContainer) {
    this.rootView = rootView;
    this.foodAndBevDiscountsInclude = foodAndBevDiscountsInclude;
    this.loadingContainer = loadingContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodAndBevDiscountsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoodAndBevDiscountsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so the parent only supplies layout parameters, and the view is
    // attached separately below. Passing true for attachToParent therefore needs a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.food_and_bev_discounts_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodAndBevDiscountsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so breaking out of this block leaves id
    // naming the view that was not found. The included view is handed to the nested bind, which
    // throws first if one of its own inner views is absent.
    missingId: {
      id = R.id.food_and_bev_discounts_include;
      View foodAndBevDiscountsIncludeView = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevDiscountsIncludeView == null) {
        break missingId;
      }
      FoodAndBevDiscountsLayoutBinding foodAndBevDiscountsInclude = FoodAndBevDiscountsLayoutBinding.bind(foodAndBevDiscountsIncludeView);

      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here, not the missing-view error.
      return new FoodAndBevDiscountsFragmentBinding((FrameLayout) rootView, foodAndBevDiscountsInclude, loadingContainer);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
