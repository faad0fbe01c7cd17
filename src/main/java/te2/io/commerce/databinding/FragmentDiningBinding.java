/*
 * Inflates or wraps the dining screen layout and exposes its views as typed fields, so callers
 * never look views up by id themselves. Both inflate overloads end in bind, which finds each
 * required child in a fixed order and stops at the first one absent. The root must be a
 * FrameLayout, which getRoot returns. The included dining list layout is exposed through its own
 * binding object rather than as a plain view.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.te2.poi.view.SubCategoryTabLayout;
import te2.io.commerce.R;

/**
 * Binds the fragment_dining layout.
 */
public final class FragmentDiningBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is typed FrameLayout because bind casts the root
   * view to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout diningListCoordinatorLayout;

  @NonNull
  public final FoodAndBevOrderDiningListLayoutBinding foodAndBevOrderDiningListLayout;

  @NonNull
  public final SubCategoryTabLayout subCategoryTabLayout;

  @NonNull
  public final FrameLayout diningListContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout loadingContainer;

  /**
   * Private, so an instance only comes from bind, after every required view has been found
   * non-null.
   */
  private FragmentDiningBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout diningListCoordinatorLayout, @NonNull FoodAndBevOrderDiningListLayoutBinding foodAndBevOrderDiningListLayout, @NonNull SubCategoryTabLayout subCategoryTabLayout, @NonNull FrameLayout diningListContainer, @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout loadingContainer) {
    this.rootView = rootView;
    this.diningListCoordinatorLayout = diningListCoordinatorLayout;
    this.foodAndBevOrderDiningListLayout = foodAndBevOrderDiningListLayout;
    this.subCategoryTabLayout = subCategoryTabLayout;
    this.diningListContainer = diningListContainer;
    this.fragmentContainer = fragmentContainer;
    this.loadingContainer = loadingContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiningBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, so
    // layout attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and uses parent only to build the root's layout params. Attaching
    // is done by hand below, so bind sees the same root either way.
    View root = inflater.inflate(R.layout.fragment_dining, parent, false);
    // Passing attachToParent as true requires a non-null parent, since parent is dereferenced
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiningBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before the null check, so a break leaves id naming the first
    // missing view for the message after the block.
    missingId: {
      id = R.id.dining_list_coordinator_layout;
      LinearLayout diningListCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (diningListCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.food_and_bev_order_dining_list_layout;
      // The included layout is found as a plain View and then passed to its own binding's bind to
      // build foodAndBevOrderDiningListLayout.
      View foodAndBevOrderDiningListLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevOrderDiningListLayoutView == null) {
        break missingId;
      }
      FoodAndBevOrderDiningListLayoutBinding foodAndBevOrderDiningListLayout = FoodAndBevOrderDiningListLayoutBinding.bind(foodAndBevOrderDiningListLayoutView);

      id = R.id.sub_category_tab_layout;
      SubCategoryTabLayout subCategoryTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (subCategoryTabLayout == null) {
        break missingId;
      }

      id = R.id.dining_list_container;
      FrameLayout diningListContainer = ViewBindings.findChildViewById(rootView, id);
      if (diningListContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast throws ClassCastException if the
      // root view is not a FrameLayout.
      return new FragmentDiningBinding((FrameLayout) rootView, diningListCoordinatorLayout, foodAndBevOrderDiningListLayout, subCategoryTabLayout, diningListContainer, fragmentContainer, loadingContainer);
    }
    // getResourceName turns the numeric id back into its package:type/name form. For a missing
    // loading_container, the message ends with id/loading_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
