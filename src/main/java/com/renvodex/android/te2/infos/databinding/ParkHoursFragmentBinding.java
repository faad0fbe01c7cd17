/*
 * Builds a typed handle on the park_hours_fragment layout. inflate creates the tree detached,
 * optionally attaches it, then calls bind. bind finds the address text, the directions link and
 * the included hours section by id. It wraps the section in its own ParkHoursSectionBinding, or
 * throws an exception naming the first id it could not find.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvodex.android.te2.infos.R;

/**
 * Holds typed references to the views of park_hours_fragment, with the included hours section as
 * its own binding. Every field is set once, in bind, and none is ever null.
 */
public final class ParkHoursFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView addressDescription;

  @NonNull
  public final TextView getDirectionsLink;

  @NonNull
  public final ParkHoursSectionBinding hoursSectionLayout;

  private ParkHoursFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView addressDescription, @NonNull TextView getDirectionsLink,
      @NonNull ParkHoursSectionBinding hoursSectionLayout) {
    this.rootView = rootView;
    this.addressDescription = addressDescription;
    this.getDirectionsLink = getDirectionsLink;
    this.hoursSectionLayout = hoursSectionLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkHoursFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's root, which is added afterwards.
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.park_hours_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkHoursFragmentBinding bind(@NonNull View rootView) {
    // id tracks the last id tried, so the exception below names the first missing view, checked in
    // the order address, link, section.
    int id;
    missingId: {
      id = R.id.address_description;
      TextView addressDescription = ViewBindings.findChildViewById(rootView, id);
      if (addressDescription == null) {
        break missingId;
      }

      id = R.id.get_directions_link;
      TextView getDirectionsLink = ViewBindings.findChildViewById(rootView, id);
      if (getDirectionsLink == null) {
        break missingId;
      }

      // The included section is found by the id set on the include. Its own children are looked up
      // by ParkHoursSectionBinding.bind, not here.
      id = R.id.hours_section_layout;
      View hoursSectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (hoursSectionLayout == null) {
        break missingId;
      }
      ParkHoursSectionBinding binding_hoursSectionLayout = ParkHoursSectionBinding.bind(hoursSectionLayout);

      // The cast requires a ScrollView root; any other root view type throws ClassCastException.
      return new ParkHoursFragmentBinding((ScrollView) rootView, addressDescription,
          getDirectionsLink, binding_hoursSectionLayout);
    }
    // The full resource name in package:type/name form, for example ending in
    // id/get_directions_link, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
