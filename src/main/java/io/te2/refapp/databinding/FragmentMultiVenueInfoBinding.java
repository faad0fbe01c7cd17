/*
 * Gives typed access to the one RecyclerView in the fragment_multi_venue_info layout, under a
 * LinearLayout root. inflate builds the tree and passes its top view to bind. bind finds the list
 * by id or throws a NullPointerException naming that id.
 */
package io.te2.refapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.te2.refapp.R;

public final class FragmentMultiVenueInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView brandInfoRecyclerView;

  private FragmentMultiVenueInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView brandInfoRecyclerView) {
    this.rootView = rootView;
    this.brandInfoRecyclerView = brandInfoRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiVenueInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiVenueInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root, which bind casts; attaching, when asked,
    // happens next.
    View root = inflater.inflate(R.layout.fragment_multi_venue_info, parent, false);
    if (attachToParent) {
      // A non-null parent is needed when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiVenueInfoBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left early only if the lookup fails; then id still holds
    // R.id.brandInfoRecyclerView for the message below.
    missingId: {
      id = R.id.brandInfoRecyclerView;
      RecyclerView brandInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (brandInfoRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the top view is not a LinearLayout.
      return new FragmentMultiVenueInfoBinding((LinearLayout) rootView, brandInfoRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
