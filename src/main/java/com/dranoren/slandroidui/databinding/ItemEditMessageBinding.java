/*
 * Connects item_edit_message to typed fields. inflate builds the layout and calls bind, which
 * looks up the two child views by id and wraps them together with the root. Callers then use
 * tvIndex and etInput directly instead of searching the view tree.
 */
package com.dranoren.slandroidui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranoren.slandroidui.R;

/**
 * Holds the views of item_edit_message: the message number and its text field.
 */
public final class ItemEditMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final EditText etInput;

  private ItemEditMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView tvIndex, @NonNull EditText etInput) {
    this.rootView = rootView;
    this.tvIndex = tvIndex;
    this.etInput = etInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the parent supply layout params, and the view is
    // added only by the explicit addView below.
    View root = inflater.inflate(R.layout.item_edit_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditMessageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits at the first view not found, which leaves id set to that view's id
    // for the error message.
    missingId: {
      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }
      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }
      return new ItemEditMessageBinding((LinearLayout) rootView, tvIndex, etInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks either view fails here at once with the missing resource named, so no
    // binding is ever made with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
