/*
 * Gives typed access to the views of customize_item_layout: a second ConstraintLayout found
 * beneath the root, a checkbox and two text labels. inflate builds the tree and hands its root to
 * bind. bind finds the four required children by ID, casts the root to ConstraintLayout and builds
 * the binding; a missing child ends in an exception naming it. Unlike the fragment bindings here,
 * it implements plain ViewBinding and keeps its root in its own field.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import te2.io.commerce.R;

/**
 * Binds the customize_item_layout layout.
 */
public final class CustomizeItemLayoutBinding implements ViewBinding {
  /**
   * The view returned by getRoot, kept apart from customizeItemLayout, which bind finds by ID
   * beneath this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout customizeItemLayout;

  @NonNull
  public final CheckBox customizeItemCheckbox;

  @NonNull
  public final TextView customizeItemTitle;

  @NonNull
  public final TextView customizeItemPrice;

  private CustomizeItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout customizeItemLayout, @NonNull CheckBox customizeItemCheckbox, @NonNull TextView customizeItemTitle, @NonNull TextView customizeItemPrice) {
    this.rootView = rootView;
    this.customizeItemLayout = customizeItemLayout;
    this.customizeItemCheckbox = customizeItemCheckbox;
    this.customizeItemTitle = customizeItemTitle;
    this.customizeItemPrice = customizeItemPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomizeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomizeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's own root, which bind then casts;
    // parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.customize_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Uses the same labeled-block pattern: id is set before each lookup. If the checkbox is found
   * but the title is not, the break leaves customize_item_title in id and the message names it.
   */
  @NonNull
  public static CustomizeItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.customize_item_layout;
      ConstraintLayout customizeItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (customizeItemLayout == null) {
        break missingId;
      }

      id = R.id.customize_item_checkbox;
      CheckBox customizeItemCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (customizeItemCheckbox == null) {
        break missingId;
      }

      id = R.id.customize_item_title;
      TextView customizeItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (customizeItemTitle == null) {
        break missingId;
      }

      id = R.id.customize_item_price;
      TextView customizeItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (customizeItemPrice == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout, even when a view of another type holds all four IDs.
      return new CustomizeItemLayoutBinding((ConstraintLayout) rootView, customizeItemLayout, customizeItemCheckbox, customizeItemTitle, customizeItemPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
