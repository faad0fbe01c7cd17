/*
 * Binds the map screen layout to typed fields. bind finds each required child by id, leaves the
 * labelled block at the first absent one, and throws an exception that names it. Two children, the
 * POI peek and the search field toolbar, are included layouts, so bind wraps each in its own
 * binding, whose bind can fail in turn for their inner views. The one-argument inflate inflates
 * without a parent. The three-argument one inflates unattached and adds the root to the parent
 * itself when asked.
 */
package com.renvodex.android.te2.maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvodex.android.te2.maps.R;
import com.renvodex.android.te2.maps.view.MapView;

/**
 * Holds the views of fragment_map_x: the map, the POI peek, the search field and the bottom sheet header.
 */
public final class FragmentMapXBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View bottomSheetHiddenHeader;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final FragmentPoiListItemBinding poiPeek;

  @NonNull
  public final TextView poiPeekWaitTimeTv;

  @NonNull
  public final FloatingActionButton recenterMapXFab;

  @NonNull
  public final ViewSearchFieldToolbarBinding searchFieldToolbar;

  private FragmentMapXBinding(@NonNull CoordinatorLayout rootView, @NonNull View bottomSheetHiddenHeader, @NonNull MapView mapView, @NonNull FragmentPoiListItemBinding poiPeek, @NonNull TextView poiPeekWaitTimeTv, @NonNull FloatingActionButton recenterMapXFab, @NonNull ViewSearchFieldToolbarBinding searchFieldToolbar) {
    this.rootView = rootView;
    this.bottomSheetHiddenHeader = bottomSheetHiddenHeader;
    this.mapView = mapView;
    this.poiPeek = poiPeek;
    this.poiPeekWaitTimeTv = poiPeekWaitTimeTv;
    this.recenterMapXFab = recenterMapXFab;
    this.searchFieldToolbar = searchFieldToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapXBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params from the layout file are not applied until a
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself, which bind needs; attaching here would
    // return the parent instead.
    View root = inflater.inflate(R.layout.fragment_map_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapXBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_sheet_hidden_header;
      View bottomSheetHiddenHeader = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHiddenHeader == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.poi_peek;
      View poiPeek = ViewBindings.findChildViewById(rootView, id);
      if (poiPeek == null) {
        break missingId;
      }
      // The included layout's own bind looks up its children inside poiPeek and throws on the
      // first missing one, before the remaining views here are checked.
      FragmentPoiListItemBinding binding_poiPeek = FragmentPoiListItemBinding.bind(poiPeek);

      id = R.id.poi_peek_wait_time_tv;
      TextView poiPeekWaitTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (poiPeekWaitTimeTv == null) {
        break missingId;
      }

      id = R.id.recenter_map_x_fab;
      FloatingActionButton recenterMapXFab = ViewBindings.findChildViewById(rootView, id);
      if (recenterMapXFab == null) {
        break missingId;
      }

      id = R.id.search_field_toolbar;
      View searchFieldToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchFieldToolbar == null) {
        break missingId;
      }
      ViewSearchFieldToolbarBinding binding_searchFieldToolbar = ViewSearchFieldToolbarBinding.bind(searchFieldToolbar);

      // The root must be a CoordinatorLayout for this cast to succeed.
      return new FragmentMapXBinding((CoordinatorLayout) rootView, bottomSheetHiddenHeader, mapView, binding_poiPeek, poiPeekWaitTimeTv, recenterMapXFab, binding_searchFieldToolbar);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
