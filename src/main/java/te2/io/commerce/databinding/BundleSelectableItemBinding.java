/*
 * Binds the bundle_selectable_item layout: one radio button with a description and a price text
 * under a root ConstraintLayout. Both inflate overloads lead into bind, which resolves the three
 * children by id in a fixed order and throws if any is absent, so a returned binding always has
 * every field set.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import te2.io.commerce.R;

/**
 * Binds the bundle_selectable_item layout.
 */
public final class BundleSelectableItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton bundleSelectableItemRadioButton;

  @NonNull
  public final TextView bundleSelectedItemDescription;

  @NonNull
  public final TextView bundleSelectableItemPrice;

  private BundleSelectableItemBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton bundleSelectableItemRadioButton, @NonNull TextView bundleSelectedItemDescription, @NonNull TextView bundleSelectableItemPrice) {
    this.rootView = rootView;
    this.bundleSelectableItemRadioButton = bundleSelectableItemRadioButton;
    this.bundleSelectedItemDescription = bundleSelectedItemDescription;
    this.bundleSelectableItemPrice = bundleSelectableItemPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BundleSelectableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BundleSelectableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; attaching happens after inflation and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.bundle_selectable_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BundleSelectableItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bundle_selectable_item_radio_button;
      RadioButton bundleSelectableItemRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (bundleSelectableItemRadioButton == null) {
        break missingId;
      }

      // The description and price ids are also looked up by BundleSelectedItemLayoutBinding; each
      // binding only searches under the root view it was given.
      id = R.id.bundle_selected_item_description;
      TextView bundleSelectedItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (bundleSelectedItemDescription == null) {
        break missingId;
      }

      id = R.id.bundle_selectable_item_price;
      TextView bundleSelectableItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (bundleSelectableItemPrice == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException for any other root type.
      return new BundleSelectableItemBinding((ConstraintLayout) rootView, bundleSelectableItemRadioButton, bundleSelectedItemDescription, bundleSelectableItemPrice);
    }
    // id still holds the last id tried, so when, say, only the price text is absent, the message
    // names bundle_selectable_item_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
