/*
 * Holds typed references to the views of the activity_multi_venue layout so callers reach them
 * without their own lookups. inflate builds the view tree from the layout and hands its top view
 * to bind. bind looks up each required child by id and throws a NullPointerException naming the
 * first id it cannot find. Otherwise it wraps the root and the five children in an immutable
 * instance. getRoot returns the top view, for use as activity content or as a child of a parent.
 */
package io.te2.refapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import io.te2.refapp.R;

public final class ActivityMultiVenueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout toolbarLayout;

  @NonNull
  public final ImageView toolbarLogo;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityMultiVenueBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar,
      @NonNull FrameLayout toolbarLayout, @NonNull ImageView toolbarLogo,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.toolbarLogo = toolbarLogo;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiVenueBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiVenueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own top view rather than the parent, which
    // bind needs. Attaching is done by hand below, while a given parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_multi_venue, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiVenueBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // The generic result is cast to AppBarLayout at this assignment, so a view with this id but
      // another type throws ClassCastException instead of taking the missing-id path.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      FrameLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_logo;
      ImageView toolbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogo == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root cast runs only after every child is found; a root that is not a FrameLayout
      // throws ClassCastException here.
      return new ActivityMultiVenueBinding((FrameLayout) rootView, appBarLayout, toolbar,
          toolbarLayout, toolbarLogo, toolbarTitle);
    }
    // Example: if toolbar is absent, id still holds R.id.toolbar and the message ends with that
    // resource's name, of the form package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
