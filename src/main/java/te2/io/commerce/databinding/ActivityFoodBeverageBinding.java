/*
 * Holds the root LinearLayout and the toolbar of the activity_food_beverage layout, either
 * inflating the layout first or binding a view that is already inflated; bind throws at once when
 * the toolbar is absent.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import te2.io.commerce.R;

/**
 * Binds the activity_food_beverage layout.
 */
public final class ActivityFoodBeverageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar foodBevToolbar;

  private ActivityFoodBeverageBinding(@NonNull LinearLayout rootView, @NonNull Toolbar foodBevToolbar) {
    this.rootView = rootView;
    this.foodBevToolbar = foodBevToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFoodBeverageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFoodBeverageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards, so bind receives the
    // layout's own root in both cases; when attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_food_beverage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFoodBeverageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.food_bev_toolbar;
      Toolbar foodBevToolbar = ViewBindings.findChildViewById(rootView, id);
      if (foodBevToolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ActivityFoodBeverageBinding((LinearLayout) rootView, foodBevToolbar);
    }
    // Reached only through the break, with id still holding the toolbar's id, so the message names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
