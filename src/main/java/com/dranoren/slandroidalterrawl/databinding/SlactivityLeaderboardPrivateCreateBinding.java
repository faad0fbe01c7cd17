/*
 * Inflates or wraps the slactivity_leaderboard_private_create layout and exposes thirteen of its
 * views as final typed fields next to the RelativeLayout root. Both inflate overloads end in bind,
 * which can also be called on a tree inflated elsewhere. bind looks the views up in a fixed order,
 * stops at the first missing one and throws, or else builds the binding through the private
 * constructor. Because that constructor is reached only from bind, every field of a returned
 * binding is non-null.
 */
package com.dranoren.slandroidalterrawl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class SlactivityLeaderboardPrivateCreateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnAddNumber;

  @NonNull
  public final Button btnAddPerson;

  @NonNull
  public final LinearLayout lLeaderboardName;

  @NonNull
  public final RelativeLayout rlCreateLeaderboard;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCreateTitle;

  /**
   * vBackground, vCenterMargin and vCreateDisabled are bound as plain View, so any widget class at
   * those ids is accepted.
   */
  @NonNull
  public final View vBackground;

  @NonNull
  public final View vCenterMargin;

  @NonNull
  public final View vCreateDisabled;

  @NonNull
  public final RelativeLayout vInviteButtons;

  @NonNull
  public final RecyclerView vRecycler;

  @NonNull
  public final EditText wivLeaderboardName;

  private SlactivityLeaderboardPrivateCreateBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btnAddNumber, @NonNull Button btnAddPerson,
      @NonNull LinearLayout lLeaderboardName, @NonNull RelativeLayout rlCreateLeaderboard,
      @NonNull Toolbar toolbar, @NonNull TextView tvCreateTitle, @NonNull View vBackground,
      @NonNull View vCenterMargin, @NonNull View vCreateDisabled,
      @NonNull RelativeLayout vInviteButtons, @NonNull RecyclerView vRecycler,
      @NonNull EditText wivLeaderboardName) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnAddNumber = btnAddNumber;
    this.btnAddPerson = btnAddPerson;
    this.lLeaderboardName = lLeaderboardName;
    this.rlCreateLeaderboard = rlCreateLeaderboard;
    this.toolbar = toolbar;
    this.tvCreateTitle = tvCreateTitle;
    this.vBackground = vBackground;
    this.vCenterMargin = vCenterMargin;
    this.vCreateDisabled = vCreateDisabled;
    this.vInviteButtons = vInviteButtons;
    this.vRecycler = vRecycler;
    this.wivLeaderboardName = wivLeaderboardName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlactivityLeaderboardPrivateCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater generates no layout params for the root, and the view stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlactivityLeaderboardPrivateCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here; attaching happens in the next step
    // through addView, which fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.slactivity_leaderboard_private_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlactivityLeaderboardPrivateCreateBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Every lookup that returns null breaks out of this labelled block, leaving id set to the view
    // that was missing; the code after the block turns that id into the error message.
    missingId: {
      id = R.id.appbar;
      // The generic lookup casts to the declared type, so a view of another class at this id
      // throws ClassCastException instead of taking the missing-view path.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_add_number;
      Button btnAddNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNumber == null) {
        break missingId;
      }

      id = R.id.btn_add_person;
      Button btnAddPerson = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPerson == null) {
        break missingId;
      }

      id = R.id.l_leaderboard_name;
      LinearLayout lLeaderboardName = ViewBindings.findChildViewById(rootView, id);
      if (lLeaderboardName == null) {
        break missingId;
      }

      id = R.id.rl_create_leaderboard;
      RelativeLayout rlCreateLeaderboard = ViewBindings.findChildViewById(rootView, id);
      if (rlCreateLeaderboard == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_create_title;
      TextView tvCreateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTitle == null) {
        break missingId;
      }

      id = R.id.v_background;
      View vBackground = ViewBindings.findChildViewById(rootView, id);
      if (vBackground == null) {
        break missingId;
      }

      id = R.id.v_center_margin;
      View vCenterMargin = ViewBindings.findChildViewById(rootView, id);
      if (vCenterMargin == null) {
        break missingId;
      }

      id = R.id.v_create_disabled;
      View vCreateDisabled = ViewBindings.findChildViewById(rootView, id);
      if (vCreateDisabled == null) {
        break missingId;
      }

      id = R.id.v_invite_buttons;
      RelativeLayout vInviteButtons = ViewBindings.findChildViewById(rootView, id);
      if (vInviteButtons == null) {
        break missingId;
      }

      id = R.id.v_recycler;
      RecyclerView vRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vRecycler == null) {
        break missingId;
      }

      // Example: if the twelve earlier lookups succeed and this one returns null, id stays
      // R.id.wiv_leaderboard_name and the exception names that view.
      id = R.id.wiv_leaderboard_name;
      EditText wivLeaderboardName = ViewBindings.findChildViewById(rootView, id);
      if (wivLeaderboardName == null) {
        break missingId;
      }

      // The root itself is cast unchecked to RelativeLayout; a layout with another root class
      // fails here.
      return new SlactivityLeaderboardPrivateCreateBinding((RelativeLayout) rootView, appbar,
          btnAddNumber, btnAddPerson, lLeaderboardName, rlCreateLeaderboard, toolbar, tvCreateTitle,
          vBackground, vCenterMargin, vCreateDisabled, vInviteButtons, vRecycler, wivLeaderboardName);
    }
    // getResourceName gives the full name, such as package:id/btn_add_person, which makes the
    // failing id readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
