/*
 * Gives typed access to the views of the activity_navigation layout: an app bar, toolbar, bottom
 * navigation, content container, chat icon and coordinator layout. inflate builds the tree and
 * passes its top view to bind, which looks up each child by id in a fixed order. The first id not
 * found ends the search and is reported in a NullPointerException. The toolbar_info_layout child
 * is not kept as a plain view; bind wraps it in a ViewMultivenueVenueTitleBinding, so its inner
 * views are reached through toolbarInfoLayout.
 */
package io.te2.refapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.te2.refapp.R;

public final class ActivityNavigationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView floatingChatIcon;

  @NonNull
  public final CoordinatorLayout navigationCoordinatorLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Binding over the included toolbar_info_layout view; its inner views are reached through this
   * object, not through fields of this class.
   */
  @NonNull
  public final ViewMultivenueVenueTitleBinding toolbarInfoLayout;

  private ActivityNavigationBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BottomNavigationView bottomNavigation,
      @NonNull FrameLayout container, @NonNull ImageView floatingChatIcon,
      @NonNull CoordinatorLayout navigationCoordinatorLayout, @NonNull Toolbar toolbar,
      @NonNull ViewMultivenueVenueTitleBinding toolbarInfoLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomNavigation = bottomNavigation;
    this.container = container;
    this.floatingChatIcon = floatingChatIcon;
    this.navigationCoordinatorLayout = navigationCoordinatorLayout;
    this.toolbar = toolbar;
    this.toolbarInfoLayout = toolbarInfoLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes in the XML are not applied against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout's own root, which bind casts to FrameLayout.
    // Attaching, when requested, happens on the next step, and the parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_navigation, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigationBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // Lookups run in declaration order, so only the earliest missing id is reported. Example:
      // with both container and toolbar absent, the message names container.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      // A view found under this id but of another type throws ClassCastException at this
      // assignment rather than being treated as missing.
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.floating_chat_icon;
      ImageView floatingChatIcon = ViewBindings.findChildViewById(rootView, id);
      if (floatingChatIcon == null) {
        break missingId;
      }

      id = R.id.navigation_coordinator_layout;
      CoordinatorLayout navigationCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_info_layout;
      // Fetched as a plain View because it is handed to the nested binding instead of being stored
      // directly.
      View toolbarInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInfoLayout == null) {
        break missingId;
      }
      // Reached only after the null check above, so the nested bind always gets a non-null view.
      ViewMultivenueVenueTitleBinding binding_toolbarInfoLayout = ViewMultivenueVenueTitleBinding.bind(toolbarInfoLayout);

      // The root cast runs last, after all seven lookups succeed.
      return new ActivityNavigationBinding((FrameLayout) rootView, appBarLayout, bottomNavigation,
          container, floatingChatIcon, navigationCoordinatorLayout, toolbar,
          binding_toolbarInfoLayout);
    }
    // id holds the resource that failed, e.g. R.id.bottom_navigation, turned into its full name of
    // the form package:id/bottom_navigation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
