/*
 * Wraps view_search_field_toolbar: back, clear and search icons and a text view in a LinearLayout.
 * inflate builds the views and passes the root to bind. bind finds the four children by id and
 * builds the holder, or throws a NullPointerException naming the first id it could not find.
 */
package com.renvodex.android.te2.maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvodex.android.te2.maps.R;

/**
 * Holds the views of view_search_field_toolbar.
 */
public final class ViewSearchFieldToolbarBinding implements ViewBinding {
  /**
   * The LinearLayout that getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView searchFieldBack;

  @NonNull
  public final ImageView searchFieldClear;

  @NonNull
  public final ImageView searchFieldIcon;

  /**
   * A TextView, not an EditText, so by its type the field shows text rather than taking typed
   * input.
   */
  @NonNull
  public final TextView searchFieldTextView;

  /**
   * Private; bind is the only caller and passes only views already found.
   */
  private ViewSearchFieldToolbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView searchFieldBack, @NonNull ImageView searchFieldClear, @NonNull ImageView searchFieldIcon, @NonNull TextView searchFieldTextView) {
    this.rootView = rootView;
    this.searchFieldBack = searchFieldBack;
    this.searchFieldClear = searchFieldClear;
    this.searchFieldIcon = searchFieldIcon;
    this.searchFieldTextView = searchFieldTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchFieldToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchFieldToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, then added to parent only when attachToParent is
    // true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_search_field_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchFieldToolbarBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup, so the code after the block can report which view was
    // absent.
    int id;
    // Lookups go back, clear, icon, then text view. A layout missing the clear icon and the text
    // view throws for search_field_clear only.
    missingId: {
      id = R.id.search_field_back;
      ImageView searchFieldBack = ViewBindings.findChildViewById(rootView, id);
      if (searchFieldBack == null) {
        break missingId;
      }

      id = R.id.search_field_clear;
      ImageView searchFieldClear = ViewBindings.findChildViewById(rootView, id);
      if (searchFieldClear == null) {
        break missingId;
      }

      id = R.id.search_field_icon;
      ImageView searchFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchFieldIcon == null) {
        break missingId;
      }

      id = R.id.search_field_text_view;
      TextView searchFieldTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchFieldTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ViewSearchFieldToolbarBinding((LinearLayout) rootView, searchFieldBack, searchFieldClear, searchFieldIcon, searchFieldTextView);
    }
    // getResourceName turns the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
