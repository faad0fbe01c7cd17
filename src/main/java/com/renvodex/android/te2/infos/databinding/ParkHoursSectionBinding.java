/*
 * Binds the park hours section layout to typed view fields. inflate inflates the layout without
 * attaching it, adds it to the parent if asked, and then hands the root to bind. bind looks up
 * each required child by id in a fixed order inside a labelled block. The first lookup that finds
 * nothing breaks out while id still holds that view's resource id, so the thrown message names the
 * exact view that is absent. On success every field refers to a view under the root, and getRoot
 * returns the root itself.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvodex.android.te2.infos.R;

/**
 * Holds typed references to the views of park_hours_section. Every field is set once, in bind,
 * and none is ever null.
 */
public final class ParkHoursSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView daysRecyclerView;

  @NonNull
  public final TextView headlineSelectedDate;

  @NonNull
  public final RecyclerView hoursRecyclerView;

  @NonNull
  public final ImageView nextWeekSelector;

  @NonNull
  public final ImageView previousWeekSelector;

  private ParkHoursSectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView daysRecyclerView, @NonNull TextView headlineSelectedDate,
      @NonNull RecyclerView hoursRecyclerView, @NonNull ImageView nextWeekSelector,
      @NonNull ImageView previousWeekSelector) {
    this.rootView = rootView;
    this.daysRecyclerView = daysRecyclerView;
    this.headlineSelectedDate = headlineSelectedDate;
    this.hoursRecyclerView = hoursRecyclerView;
    this.nextWeekSelector = nextWeekSelector;
    this.previousWeekSelector = previousWeekSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkHoursSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards still applies the
    // parent's layout params, and it makes bind receive the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.park_hours_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkHoursSectionBinding bind(@NonNull View rootView) {
    int id;
    // The label lets each failed lookup jump straight to the error below. The block is never left
    // normally, since its last step returns.
    missingId: {
      id = R.id.days_recycler_view;
      RecyclerView daysRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (daysRecyclerView == null) {
        break missingId;
      }

      id = R.id.headline_selected_date;
      TextView headlineSelectedDate = ViewBindings.findChildViewById(rootView, id);
      if (headlineSelectedDate == null) {
        break missingId;
      }

      id = R.id.hours_recycler_view;
      RecyclerView hoursRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (hoursRecyclerView == null) {
        break missingId;
      }

      id = R.id.next_week_selector;
      ImageView nextWeekSelector = ViewBindings.findChildViewById(rootView, id);
      if (nextWeekSelector == null) {
        break missingId;
      }

      id = R.id.previous_week_selector;
      ImageView previousWeekSelector = ViewBindings.findChildViewById(rootView, id);
      if (previousWeekSelector == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; a root of any other type fails
      // here with a ClassCastException.
      return new ParkHoursSectionBinding((LinearLayout) rootView, daysRecyclerView,
          headlineSelectedDate, hoursRecyclerView, nextWeekSelector, previousWeekSelector);
    }
    // id still holds the id of the lookup that returned null, so only that view's resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
