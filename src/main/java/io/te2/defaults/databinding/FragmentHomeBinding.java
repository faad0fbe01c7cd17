/*
 * Holds typed references to the views of the fragment_home layout, so callers reach each child
 * without calling findViewById themselves. The inflate overloads inflate the layout, optionally
 * attach it to a parent, and then pass the root to bind. bind looks up each of the nine required
 * children by id and builds the binding only if every one is found; otherwise it throws and names
 * the first missing id. getRoot returns the layout's root ConstraintLayout.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import io.te2.defaults.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ComposeView heroCarousel;

  @NonNull
  public final CoordinatorLayout heroImageCoordLayout;

  @NonNull
  public final ConstraintLayout loadingContainer;

  @NonNull
  public final AppCompatImageView mapImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View topRoundedLine;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after all nine
   * lookups return non-null views.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ComposeView heroCarousel, @NonNull CoordinatorLayout heroImageCoordLayout,
      @NonNull ConstraintLayout loadingContainer, @NonNull AppCompatImageView mapImageView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull View topRoundedLine) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.heroCarousel = heroCarousel;
    this.heroImageCoordLayout = heroImageCoordLayout;
    this.loadingContainer = loadingContainer;
    this.mapImageView = mapImageView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.topRoundedLine = topRoundedLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent supplies layout params but does not take the
    // view; attaching is done by hand below so bind still receives the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Each lookup assigns id before searching, so after a break id holds the view that failed. If
    // several views are missing, the one earliest in this order is reported.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.hero_carousel;
      ComposeView heroCarousel = ViewBindings.findChildViewById(rootView, id);
      if (heroCarousel == null) {
        break missingId;
      }

      id = R.id.hero_image_coord_layout;
      CoordinatorLayout heroImageCoordLayout = ViewBindings.findChildViewById(rootView, id);
      if (heroImageCoordLayout == null) {
        break missingId;
      }

      id = R.id.loading_container;
      ConstraintLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.map_image_view;
      AppCompatImageView mapImageView = ViewBindings.findChildViewById(rootView, id);
      if (mapImageView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_rounded_line;
      View topRoundedLine = ViewBindings.findChildViewById(rootView, id);
      if (topRoundedLine == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentHomeBinding((ConstraintLayout) rootView, appbarLayout,
          collapsingToolbar, heroCarousel, heroImageCoordLayout, loadingContainer, mapImageView,
          progressBar, recyclerView, topRoundedLine);
    }
    // This line is reached only through a break, and getResourceName returns the full
    // "package:type/entry" name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
