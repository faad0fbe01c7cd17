/*
 * Holds a layout that pairs a location-services text with the create-order RecyclerView. bind
 * looks up both children by ID in that order, casts the root to LinearLayout and returns the
 * holder. If either child is absent, it throws a NullPointerException naming that view's resource.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import te2.io.commerce.R;

/**
 * Binds the fragment_create_order_rv layout.
 */
public final class FragmentCreateOrderRvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView locationServicesTv;

  @NonNull
  public final RecyclerView createOrderRv;

  private FragmentCreateOrderRvBinding(@NonNull LinearLayout rootView, @NonNull TextView locationServicesTv, @NonNull RecyclerView createOrderRv) {
    this.rootView = rootView;
    this.locationServicesTv = locationServicesTv;
    this.createOrderRv = createOrderRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateOrderRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateOrderRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view to the parent only when attachToParent is true, which
    // requires the parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_create_order_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateOrderRvBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it identifies exactly which of the two
    // views was missing.
    missingId: {
      id = R.id.location_services_tv;
      TextView locationServicesTv = ViewBindings.findChildViewById(rootView, id);
      if (locationServicesTv == null) {
        break missingId;
      }

      id = R.id.create_order_rv;
      RecyclerView createOrderRv = ViewBindings.findChildViewById(rootView, id);
      if (createOrderRv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children have
      // been found.
      return new FragmentCreateOrderRvBinding((LinearLayout) rootView, locationServicesTv, createOrderRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
