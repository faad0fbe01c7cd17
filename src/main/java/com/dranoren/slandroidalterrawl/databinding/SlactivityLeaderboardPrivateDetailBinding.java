/*
 * Inflates or wraps the slactivity_leaderboard_private_detail layout and exposes twenty-one of its
 * views as final typed fields next to the RelativeLayout root. inflate builds the tree and
 * delegates to bind. bind finds each view by id in declaration order, and the first lookup that
 * returns null ends the search with a NullPointerException naming that id. When all lookups
 * succeed, the private constructor stores the references, so callers receive either a binding with
 * every field set or an exception.
 */
package com.dranoren.slandroidalterrawl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.dranoren.slandroidalterrawl.R;

public final class SlactivityLeaderboardPrivateDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * btnAddPeopleLeaderboard and btnOptOutLeaderboard are typed as TextView, so a Button or any
   * other TextView subclass at those ids passes the lookup.
   */
  @NonNull
  public final TextView btnAddPeopleLeaderboard;

  @NonNull
  public final TextView btnOptOutLeaderboard;

  @NonNull
  public final RelativeLayout rlLeaveLeaderboard;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvLeaderboardInstructions;

  @NonNull
  public final TextView tvLifts;

  @NonNull
  public final TextView tvSkiDays;

  @NonNull
  public final TextView tvTop25;

  @NonNull
  public final TextView tvVertFeet;

  @NonNull
  public final RelativeLayout vActionsLeaderboardCell;

  /**
   * vBackground, vLeaveLeaderboard and the three line views are bound as plain View and accept any
   * widget class.
   */
  @NonNull
  public final View vBackground;

  @NonNull
  public final View vLeaveLeaderboard;

  @NonNull
  public final RelativeLayout vLiftsCell;

  @NonNull
  public final View vLiftsLine;

  @NonNull
  public final RecyclerView vRecycler;

  @NonNull
  public final RelativeLayout vSkiDaysCell;

  @NonNull
  public final View vSkiDaysLine;

  /**
   * Only the reference is held; refresh state and listeners are left to the code that uses the
   * binding.
   */
  @NonNull
  public final SwipeRefreshLayout vSwiperefresh;

  @NonNull
  public final RelativeLayout vVertFeetCell;

  @NonNull
  public final View vVertFeetLine;

  /**
   * Stores references only and is private, so bind is the one path that creates an instance and
   * all fields are non-null once built.
   */
  private SlactivityLeaderboardPrivateDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView btnAddPeopleLeaderboard,
      @NonNull TextView btnOptOutLeaderboard, @NonNull RelativeLayout rlLeaveLeaderboard,
      @NonNull Toolbar toolbar, @NonNull TextView tvLeaderboardInstructions,
      @NonNull TextView tvLifts, @NonNull TextView tvSkiDays, @NonNull TextView tvTop25,
      @NonNull TextView tvVertFeet, @NonNull RelativeLayout vActionsLeaderboardCell,
      @NonNull View vBackground, @NonNull View vLeaveLeaderboard,
      @NonNull RelativeLayout vLiftsCell, @NonNull View vLiftsLine, @NonNull RecyclerView vRecycler,
      @NonNull RelativeLayout vSkiDaysCell, @NonNull View vSkiDaysLine,
      @NonNull SwipeRefreshLayout vSwiperefresh, @NonNull RelativeLayout vVertFeetCell,
      @NonNull View vVertFeetLine) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnAddPeopleLeaderboard = btnAddPeopleLeaderboard;
    this.btnOptOutLeaderboard = btnOptOutLeaderboard;
    this.rlLeaveLeaderboard = rlLeaveLeaderboard;
    this.toolbar = toolbar;
    this.tvLeaderboardInstructions = tvLeaderboardInstructions;
    this.tvLifts = tvLifts;
    this.tvSkiDays = tvSkiDays;
    this.tvTop25 = tvTop25;
    this.tvVertFeet = tvVertFeet;
    this.vActionsLeaderboardCell = vActionsLeaderboardCell;
    this.vBackground = vBackground;
    this.vLeaveLeaderboard = vLeaveLeaderboard;
    this.vLiftsCell = vLiftsCell;
    this.vLiftsLine = vLiftsLine;
    this.vRecycler = vRecycler;
    this.vSkiDaysCell = vSkiDaysCell;
    this.vSkiDaysLine = vSkiDaysLine;
    this.vSwiperefresh = vSwiperefresh;
    this.vVertFeetCell = vVertFeetCell;
    this.vVertFeetLine = vVertFeetLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlactivityLeaderboardPrivateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlactivityLeaderboardPrivateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false; addView then attaches the
    // view, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.slactivity_leaderboard_private_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlactivityLeaderboardPrivateDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each null lookup breaks out of this block with id still set to that view, so the code after
    // it reports exactly the first missing view in this order.
    missingId: {
      // R.id.appbar and R.id.toolbar are the same ids the create screen binds; the lookup searches
      // only below this rootView, so the two layouts do not clash.
      id = R.id.appbar;
      // The generic lookup casts to the declared type, so a view of the wrong class at an id
      // throws ClassCastException rather than taking the missing-view path.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_add_people_leaderboard;
      TextView btnAddPeopleLeaderboard = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPeopleLeaderboard == null) {
        break missingId;
      }

      id = R.id.btn_opt_out_leaderboard;
      TextView btnOptOutLeaderboard = ViewBindings.findChildViewById(rootView, id);
      if (btnOptOutLeaderboard == null) {
        break missingId;
      }

      id = R.id.rl_leave_leaderboard;
      RelativeLayout rlLeaveLeaderboard = ViewBindings.findChildViewById(rootView, id);
      if (rlLeaveLeaderboard == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_leaderboard_instructions;
      TextView tvLeaderboardInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvLeaderboardInstructions == null) {
        break missingId;
      }

      id = R.id.tv_lifts;
      TextView tvLifts = ViewBindings.findChildViewById(rootView, id);
      if (tvLifts == null) {
        break missingId;
      }

      id = R.id.tv_ski_days;
      TextView tvSkiDays = ViewBindings.findChildViewById(rootView, id);
      if (tvSkiDays == null) {
        break missingId;
      }

      id = R.id.tv_top_25;
      TextView tvTop25 = ViewBindings.findChildViewById(rootView, id);
      if (tvTop25 == null) {
        break missingId;
      }

      id = R.id.tv_vert_feet;
      TextView tvVertFeet = ViewBindings.findChildViewById(rootView, id);
      if (tvVertFeet == null) {
        break missingId;
      }

      id = R.id.v_actions_leaderboard_cell;
      RelativeLayout vActionsLeaderboardCell = ViewBindings.findChildViewById(rootView, id);
      if (vActionsLeaderboardCell == null) {
        break missingId;
      }

      id = R.id.v_background;
      View vBackground = ViewBindings.findChildViewById(rootView, id);
      if (vBackground == null) {
        break missingId;
      }

      id = R.id.v_leave_leaderboard;
      View vLeaveLeaderboard = ViewBindings.findChildViewById(rootView, id);
      if (vLeaveLeaderboard == null) {
        break missingId;
      }

      id = R.id.v_lifts_cell;
      RelativeLayout vLiftsCell = ViewBindings.findChildViewById(rootView, id);
      if (vLiftsCell == null) {
        break missingId;
      }

      id = R.id.v_lifts_line;
      View vLiftsLine = ViewBindings.findChildViewById(rootView, id);
      if (vLiftsLine == null) {
        break missingId;
      }

      id = R.id.v_recycler;
      RecyclerView vRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vRecycler == null) {
        break missingId;
      }

      id = R.id.v_ski_days_cell;
      RelativeLayout vSkiDaysCell = ViewBindings.findChildViewById(rootView, id);
      if (vSkiDaysCell == null) {
        break missingId;
      }

      id = R.id.v_ski_days_line;
      View vSkiDaysLine = ViewBindings.findChildViewById(rootView, id);
      if (vSkiDaysLine == null) {
        break missingId;
      }

      id = R.id.v_swiperefresh;
      SwipeRefreshLayout vSwiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (vSwiperefresh == null) {
        break missingId;
      }

      id = R.id.v_vert_feet_cell;
      RelativeLayout vVertFeetCell = ViewBindings.findChildViewById(rootView, id);
      if (vVertFeetCell == null) {
        break missingId;
      }

      // Example: if all twenty earlier lookups succeed and this one returns null, id stays
      // R.id.v_vert_feet_line and the exception names that view.
      id = R.id.v_vert_feet_line;
      View vVertFeetLine = ViewBindings.findChildViewById(rootView, id);
      if (vVertFeetLine == null) {
        break missingId;
      }

      // The root is cast unchecked to RelativeLayout, so a layout with another root class fails
      // here after all lookups have passed.
      return new SlactivityLeaderboardPrivateDetailBinding((RelativeLayout) rootView, appbar,
          btnAddPeopleLeaderboard, btnOptOutLeaderboard, rlLeaveLeaderboard, toolbar,
          tvLeaderboardInstructions, tvLifts, tvSkiDays, tvTop25, tvVertFeet, vActionsLeaderboardCell,
          vBackground, vLeaveLeaderboard, vLiftsCell, vLiftsLine, vRecycler, vSkiDaysCell,
          vSkiDaysLine, vSwiperefresh, vVertFeetCell, vVertFeetLine);
    }
    // getResourceName turns the int id into a name such as package:id/v_vert_feet_line for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
