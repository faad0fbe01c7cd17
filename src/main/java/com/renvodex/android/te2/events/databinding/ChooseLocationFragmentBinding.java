/*
 * Builds a typed handle on the choose_location_fragment layout. inflate creates the view tree
 * detached, optionally adds it to the parent, then hands the root to bind. bind looks up four
 * child views by id, one at a time, and either returns a binding holding all four or throws an
 * exception naming the first id it could not find. getRoot returns the layout's root, which is the
 * ConstraintLayout passed through bind.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvodex.android.te2.events.R;

/**
 * Holds typed references to the views of choose_location_fragment. Every field is set once, in bind, and none is ever null.
 */
public final class ChooseLocationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chooseLocationDisclaimer;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar2;

  private ChooseLocationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chooseLocationDisclaimer,
      @NonNull ProgressBar progressBar2,
      @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar2) {
    this.rootView = rootView;
    this.chooseLocationDisclaimer = chooseLocationDisclaimer;
    this.progressBar2 = progressBar2;
    this.recyclerView = recyclerView;
    this.toolbar2 = toolbar2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseLocationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent, so
    // bind always receives this layout. The view is attached by hand below instead. If
    // attachToParent is true, parent must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.choose_location_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseLocationFragmentBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break out of the block it names the view
    // that was missing.
    int id;
    // The lookups run in a fixed order: disclaimer, progress bar, recycler view, toolbar. Only the
    // first missing view is reported.
    missingId: {
      id = R.id.choose_location_disclaimer;
      TextView chooseLocationDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (chooseLocationDisclaimer == null) {
        break missingId;
      }

      id = R.id.progress_bar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar2 == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; binding any other root view type throws
      // ClassCastException.
      return new ChooseLocationFragmentBinding((ConstraintLayout) rootView, chooseLocationDisclaimer, progressBar2, recyclerView, toolbar2);
    }
    // getResourceName gives the full resource name in package:type/name form, ending for example
    // in id/toolbar2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
