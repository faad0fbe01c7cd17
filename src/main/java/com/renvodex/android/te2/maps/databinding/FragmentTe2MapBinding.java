package com.renvodex.android.te2.maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvodex.android.te2.maps.R;
import com.renvodex.android.te2.maps.view.MapView;

/**
 * Holds the views of fragment_te2_map.
 */
public final class FragmentTe2MapBinding implements ViewBinding {
  /**
   * The FrameLayout returned by getRoot; it is the view passed to bind, cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mapLoadingContainer;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final FloatingActionButton recenterMapViewFab;

  /**
   * Reached only from bind, after all three children were found.
   */
  private FragmentTe2MapBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mapLoadingContainer, @NonNull MapView mapView, @NonNull FloatingActionButton recenterMapViewFab) {
    this.rootView = rootView;
    this.mapLoadingContainer = mapLoadingContainer;
    this.mapView = mapView;
    this.recenterMapViewFab = recenterMapViewFab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTe2MapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTe2MapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, and then added by hand only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_te2_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTe2MapBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the error after the block can name the missing view.
    int id;
    // Lookups run in field order: map_loading_container, map_view, and then recenter_map_view_fab.
    // The first that is missing ends the block, so only that one is reported even if later ones
    // are also absent.
    missingId: {
      id = R.id.map_loading_container;
      FrameLayout mapLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapLoadingContainer == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.recenter_map_view_fab;
      FloatingActionButton recenterMapViewFab = ViewBindings.findChildViewById(rootView, id);
      if (recenterMapViewFab == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new FragmentTe2MapBinding((FrameLayout) rootView, mapLoadingContainer, mapView, recenterMapViewFab);
    }
    // getResourceName gives the id's resource name, for example an entry name under the id type,
    // so the NullPointerException names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
