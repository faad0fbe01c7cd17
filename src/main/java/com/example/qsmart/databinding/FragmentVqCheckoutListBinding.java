/*
 * Builds the typed holder for fragment_vq_checkout_list, by inflating it or by wrapping a root
 * inflated elsewhere. bind finds button2, list, progress_bar and purchase_total_text_view under a
 * LinearLayout root, in that order, and constructs the binding only when all four are found, so
 * none of the public fields is ever null. A missing view ends the lookup at once with an exception
 * naming its id.
 */
package com.example.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.qsmart.R;

/**
 * Binds the fragment_vq_checkout_list layout: the add-on and its price breakdown, the total and the pay button.
 */
public final class FragmentVqCheckoutListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button2;

  /**
   * The field is typed RecyclerView, so the layout's list element must be a RecyclerView or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView purchaseTotalTextView;

  private FragmentVqCheckoutListBinding(@NonNull LinearLayout rootView, @NonNull Button button2, @NonNull RecyclerView list, @NonNull ProgressBar progressBar, @NonNull TextView purchaseTotalTextView) {
    this.rootView = rootView;
    this.button2 = button2;
    this.list = list;
    this.progressBar = progressBar;
    this.purchaseTotalTextView = purchaseTotalTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVqCheckoutListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater ignores the root element's layout attributes and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVqCheckoutListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params; addView below attaches on request and needs parent
    // non-null.
    View root = inflater.inflate(R.layout.fragment_vq_checkout_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVqCheckoutListBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error after the block reports the id that failed.
    int id;
    missingId: {
      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.purchase_total_text_view;
      TextView purchaseTotalTextView = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTotalTextView == null) {
        break missingId;
      }

      return new FragmentVqCheckoutListBinding((LinearLayout) rootView, button2, list, progressBar, purchaseTotalTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
