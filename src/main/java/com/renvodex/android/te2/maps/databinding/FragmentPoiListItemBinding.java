/*
 * Wraps the views of fragment_poi_list_item so callers can reach them by typed fields. inflate
 * turns the layout into views and passes the root to bind. bind looks up each required child by id
 * and builds the holder, or throws with the name of the id it could not find. The root view serves
 * both as getRoot and as poiListItem.
 */
package com.renvodex.android.te2.maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvodex.android.te2.maps.R;
import io.te2.poi.view.CustomTagView;

/**
 * Holds the views of fragment_poi_list_item, as the map's POI peek uses them.
 */
public final class FragmentPoiListItemBinding implements ViewBinding {
  /**
   * The ConstraintLayout that getRoot returns; bind passes this same object as poiListItem.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout poiListItem;

  @NonNull
  public final CustomTagView poiSecondCustomTagView;

  /**
   * Only bind calls this, so every field holds a view that was already found.
   */
  private FragmentPoiListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout poiListItem, @NonNull CustomTagView poiSecondCustomTagView) {
    this.rootView = rootView;
    this.poiListItem = poiListItem;
    this.poiSecondCustomTagView = poiSecondCustomTagView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPoiListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent, so callers that need it in a container must add the root view
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPoiListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that parent can still supply layout params, then it is
    // added by hand if asked; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_poi_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPoiListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.poi_second_custom_tag_view;
      CustomTagView poiSecondCustomTagView = ViewBindings.findChildViewById(rootView, id);
      if (poiSecondCustomTagView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new FragmentPoiListItemBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, poiSecondCustomTagView);
    }
    // The labeled block lets a failed lookup jump here with id still set to the missing view, and
    // getResourceName turns that number into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
