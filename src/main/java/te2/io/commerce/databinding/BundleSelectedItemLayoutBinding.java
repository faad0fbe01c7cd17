/*
 * Binds the bundle_selected_item_layout layout: a nested container, a description and a price, a
 * layout for customization rows, a divider line, a customize call-to-action and an error text, all
 * under a root ConstraintLayout. Inflating through either inflate overload and binding an existing
 * view both end in bind. bind resolves all seven children in field order and builds the binding
 * only when each is present; otherwise it throws, so no partial binding exists.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import te2.io.commerce.R;

/**
 * Binds the bundle_selected_item_layout layout.
 */
public final class BundleSelectedItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout looked up by id under the root, held apart from rootView even though both
   * have the same type.
   */
  @NonNull
  public final ConstraintLayout bundleSelectedItemLayout;

  @NonNull
  public final TextView bundleSelectedItemDescription;

  @NonNull
  public final TextView bundleSelectableItemPrice;

  @NonNull
  public final LinearLayout bundleSelectableItemCustomizationsLayout;

  /**
   * Typed as a plain View, so widget-specific methods need a cast.
   */
  @NonNull
  public final View bundleSelectableItemLine;

  @NonNull
  public final TextView bundleSelectableItemCustomizeCta;

  @NonNull
  public final TextView bundleSelectedItemError;

  private BundleSelectedItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bundleSelectedItemLayout, @NonNull TextView bundleSelectedItemDescription, @NonNull TextView bundleSelectableItemPrice, @NonNull LinearLayout bundleSelectableItemCustomizationsLayout, @NonNull View bundleSelectableItemLine, @NonNull TextView bundleSelectableItemCustomizeCta, @NonNull TextView bundleSelectedItemError) {
    this.rootView = rootView;
    this.bundleSelectedItemLayout = bundleSelectedItemLayout;
    this.bundleSelectedItemDescription = bundleSelectedItemDescription;
    this.bundleSelectableItemPrice = bundleSelectableItemPrice;
    this.bundleSelectableItemCustomizationsLayout = bundleSelectableItemCustomizationsLayout;
    this.bundleSelectableItemLine = bundleSelectableItemLine;
    this.bundleSelectableItemCustomizeCta = bundleSelectableItemCustomizeCta;
    this.bundleSelectedItemError = bundleSelectedItemError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BundleSelectedItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BundleSelectedItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation rather than by the inflater, so bind is handed the
    // inflated root in either case; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bundle_selected_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BundleSelectedItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bundle_selected_item_layout;
      ConstraintLayout bundleSelectedItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (bundleSelectedItemLayout == null) {
        break missingId;
      }

      // The description and price ids are shared with the bundle_selectable_item layout; each
      // lookup is confined to the rootView passed in.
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

      id = R.id.bundle_selectable_item_customizations_layout;
      LinearLayout bundleSelectableItemCustomizationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bundleSelectableItemCustomizationsLayout == null) {
        break missingId;
      }

      id = R.id.bundle_selectable_item_line;
      View bundleSelectableItemLine = ViewBindings.findChildViewById(rootView, id);
      if (bundleSelectableItemLine == null) {
        break missingId;
      }

      id = R.id.bundle_selectable_item_customize_cta;
      TextView bundleSelectableItemCustomizeCta = ViewBindings.findChildViewById(rootView, id);
      if (bundleSelectableItemCustomizeCta == null) {
        break missingId;
      }

      id = R.id.bundle_selected_item_error;
      TextView bundleSelectedItemError = ViewBindings.findChildViewById(rootView, id);
      if (bundleSelectedItemError == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException for any other root type.
      return new BundleSelectedItemLayoutBinding((ConstraintLayout) rootView, bundleSelectedItemLayout, bundleSelectedItemDescription, bundleSelectableItemPrice, bundleSelectableItemCustomizationsLayout, bundleSelectableItemLine, bundleSelectableItemCustomizeCta, bundleSelectedItemError);
    }
    // Lookups run in a fixed order and stop at the first absent view: if the first six are found
    // but the error text is not, id is R.id.bundle_selected_item_error and the message reports
    // only that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
