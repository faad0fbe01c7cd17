/*
 * Wraps the leaderboards screen layout in a typed holder that gives direct references to its
 * views. Both inflate overloads build the view tree from R.layout.slactivity_leaderboards and pass
 * it to bind. bind looks up seventeen required child views in a fixed order and stops at the first
 * one it cannot find, throwing an exception that names that view's resource. All references are
 * final and set once by the private constructor, so a returned binding never holds a null view.
 */
package com.dranoren.slandroidalterrawl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.dranoren.slandroidalterrawl.R;

public final class SlactivityLeaderboardsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts it from a plain View, so the
   * layout's root must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout llPrivate;

  @NonNull
  public final LinearLayout llPublic;

  @NonNull
  public final RelativeLayout rlCreateLeaderboard;

  @NonNull
  public final RelativeLayout rlCreateLeaderboardWrapper;

  @NonNull
  public final RelativeLayout rlCreateView;

  @NonNull
  public final RelativeLayout rlInfoLeaderboard;

  @NonNull
  public final RelativeLayout rlPublicLeaderboard;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvChallenge;

  @NonNull
  public final TextView tvCreateInfo;

  @NonNull
  public final TextView tvCreateTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBackground;

  @NonNull
  public final View vBottomSep;

  @NonNull
  public final View vCreateDisabled;

  @NonNull
  public final RecyclerView vRecycler;

  /**
   * Private, so bind is the only way to build an instance and every argument has already passed
   * its null check.
   */
  private SlactivityLeaderboardsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull LinearLayout llPrivate, @NonNull LinearLayout llPublic,
      @NonNull RelativeLayout rlCreateLeaderboard, @NonNull RelativeLayout rlCreateLeaderboardWrapper,
      @NonNull RelativeLayout rlCreateView, @NonNull RelativeLayout rlInfoLeaderboard,
      @NonNull RelativeLayout rlPublicLeaderboard, @NonNull Toolbar toolbar,
      @NonNull TextView tvChallenge, @NonNull TextView tvCreateInfo, @NonNull TextView tvCreateTitle,
      @NonNull TextView tvTitle, @NonNull View vBackground, @NonNull View vBottomSep,
      @NonNull View vCreateDisabled, @NonNull RecyclerView vRecycler) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.llPrivate = llPrivate;
    this.llPublic = llPublic;
    this.rlCreateLeaderboard = rlCreateLeaderboard;
    this.rlCreateLeaderboardWrapper = rlCreateLeaderboardWrapper;
    this.rlCreateView = rlCreateView;
    this.rlInfoLeaderboard = rlInfoLeaderboard;
    this.rlPublicLeaderboard = rlPublicLeaderboard;
    this.toolbar = toolbar;
    this.tvChallenge = tvChallenge;
    this.tvCreateInfo = tvCreateInfo;
    this.tvCreateTitle = tvCreateTitle;
    this.tvTitle = tvTitle;
    this.vBackground = vBackground;
    this.vBottomSep = vBottomSep;
    this.vCreateDisabled = vCreateDisabled;
    this.vRecycler = vRecycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object handed to bind, typed as RelativeLayout rather than the View that
    // ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static SlactivityLeaderboardsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent-based layout params, so the
    // caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlactivityLeaderboardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done by addView below, so attachToParent true with
    // a null parent would fail there.
    View root = inflater.inflate(R.layout.slactivity_leaderboards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlactivityLeaderboardsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first writes its ID into id, so when a break leaves the block, the code after it
    // knows which view failed. For example, if appbar and ll_private are found but ll_public is
    // not, id holds R.id.ll_public, the constructor call is skipped and the message names
    // ll_public.
    missingId: {
      id = R.id.appbar;
      // findChildViewById looks among rootView's children rather than at rootView itself, and
      // returns null when the ID is absent.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.ll_private;
      LinearLayout llPrivate = ViewBindings.findChildViewById(rootView, id);
      if (llPrivate == null) {
        break missingId;
      }

      id = R.id.ll_public;
      LinearLayout llPublic = ViewBindings.findChildViewById(rootView, id);
      if (llPublic == null) {
        break missingId;
      }

      id = R.id.rl_create_leaderboard;
      RelativeLayout rlCreateLeaderboard = ViewBindings.findChildViewById(rootView, id);
      if (rlCreateLeaderboard == null) {
        break missingId;
      }

      id = R.id.rl_create_leaderboard_wrapper;
      RelativeLayout rlCreateLeaderboardWrapper = ViewBindings.findChildViewById(rootView, id);
      if (rlCreateLeaderboardWrapper == null) {
        break missingId;
      }

      id = R.id.rl_create_view;
      RelativeLayout rlCreateView = ViewBindings.findChildViewById(rootView, id);
      if (rlCreateView == null) {
        break missingId;
      }

      id = R.id.rl_info_leaderboard;
      RelativeLayout rlInfoLeaderboard = ViewBindings.findChildViewById(rootView, id);
      if (rlInfoLeaderboard == null) {
        break missingId;
      }

      id = R.id.rl_public_leaderboard;
      RelativeLayout rlPublicLeaderboard = ViewBindings.findChildViewById(rootView, id);
      if (rlPublicLeaderboard == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_challenge;
      TextView tvChallenge = ViewBindings.findChildViewById(rootView, id);
      if (tvChallenge == null) {
        break missingId;
      }

      id = R.id.tv_create_info;
      TextView tvCreateInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateInfo == null) {
        break missingId;
      }

      id = R.id.tv_create_title;
      TextView tvCreateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_background;
      View vBackground = ViewBindings.findChildViewById(rootView, id);
      if (vBackground == null) {
        break missingId;
      }

      id = R.id.v_bottom_sep;
      View vBottomSep = ViewBindings.findChildViewById(rootView, id);
      if (vBottomSep == null) {
        break missingId;
      }

      id = R.id.v_create_disabled;
      View vCreateDisabled = ViewBindings.findChildViewById(rootView, id);
      if (vCreateDisabled == null) {
        break missingId;
      }

      id = R.id.v_recycler;
      RecyclerView vRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vRecycler == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null; a root of any type other than
      // RelativeLayout fails here with ClassCastException.
      return new SlactivityLeaderboardsBinding((RelativeLayout) rootView, appbar, llPrivate,
          llPublic, rlCreateLeaderboard, rlCreateLeaderboardWrapper, rlCreateView,
          rlInfoLeaderboard, rlPublicLeaderboard, toolbar, tvChallenge, tvCreateInfo,
          tvCreateTitle, tvTitle, vBackground, vBottomSep, vCreateDisabled, vRecycler);
    }
    // Turns the failed numeric ID into its readable resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
