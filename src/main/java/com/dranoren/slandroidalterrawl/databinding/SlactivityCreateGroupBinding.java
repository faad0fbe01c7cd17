/*
 * Binds the views of the create-group layout to typed fields. Callers either inflate the layout
 * through one of the two inflate methods or pass an already inflated root to bind. Both paths end
 * in bind, which looks up all fourteen child views by id and fails on the first one that is
 * absent. The private constructor only stores the references, so an instance exists only after
 * every lookup succeeded. Each public field is then non-null and fixed for the life of the
 * instance.
 */
package com.dranoren.slandroidalterrawl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranoren.slandroidalterrawl.R;

/**
 * Holds the views of slactivity_create_group: the people to invite, the session length and the buttons.
 */
public final class SlactivityCreateGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout vBackground;

  @NonNull
  public final RelativeLayout rlNewGroupInstruction;

  @NonNull
  public final LinearLayout llNewGroupList;

  @NonNull
  public final RecyclerView vRecycler;

  @NonNull
  public final ImageView ivGroupGuest;

  @NonNull
  public final TextView btnAddPerson;

  @NonNull
  public final TextView btnAddRecent;

  @NonNull
  public final TextView btnAddNumber;

  @NonNull
  public final ImageView ivMinusButton;

  @NonNull
  public final TextView tvHours;

  @NonNull
  public final TextView tvMinutes;

  @NonNull
  public final ImageView ivPlusButton;

  @NonNull
  public final TextView btnSendInvites;

  private SlactivityCreateGroupBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearLayout vBackground, @NonNull RelativeLayout rlNewGroupInstruction, @NonNull LinearLayout llNewGroupList, @NonNull RecyclerView vRecycler, @NonNull ImageView ivGroupGuest, @NonNull TextView btnAddPerson, @NonNull TextView btnAddRecent, @NonNull TextView btnAddNumber, @NonNull ImageView ivMinusButton, @NonNull TextView tvHours, @NonNull TextView tvMinutes, @NonNull ImageView ivPlusButton, @NonNull TextView btnSendInvites) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vBackground = vBackground;
    this.rlNewGroupInstruction = rlNewGroupInstruction;
    this.llNewGroupList = llNewGroupList;
    this.vRecycler = vRecycler;
    this.ivGroupGuest = ivGroupGuest;
    this.btnAddPerson = btnAddPerson;
    this.btnAddRecent = btnAddRecent;
    this.btnAddNumber = btnAddNumber;
    this.ivMinusButton = ivMinusButton;
    this.tvHours = tvHours;
    this.tvMinutes = tvMinutes;
    this.ivPlusButton = ivPlusButton;
    this.btnSendInvites = btnSendInvites;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlactivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlactivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout's root rather
    // than the parent, which lets bind search it. The parent still supplies layout params.
    // Attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.slactivity_create_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlactivityCreateGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so when a lookup returns null and the break leaves this
    // block, id still names the missing view. Lookups run in a fixed order, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.v_background;
      LinearLayout vBackground = ViewBindings.findChildViewById(rootView, id);
      if (vBackground == null) {
        break missingId;
      }
      id = R.id.rl_new_group_instruction;
      RelativeLayout rlNewGroupInstruction = ViewBindings.findChildViewById(rootView, id);
      if (rlNewGroupInstruction == null) {
        break missingId;
      }
      id = R.id.ll_new_group_list;
      LinearLayout llNewGroupList = ViewBindings.findChildViewById(rootView, id);
      if (llNewGroupList == null) {
        break missingId;
      }
      id = R.id.v_recycler;
      RecyclerView vRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vRecycler == null) {
        break missingId;
      }
      id = R.id.iv_group_guest;
      ImageView ivGroupGuest = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupGuest == null) {
        break missingId;
      }
      id = R.id.btn_add_person;
      TextView btnAddPerson = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPerson == null) {
        break missingId;
      }
      id = R.id.btn_add_recent;
      TextView btnAddRecent = ViewBindings.findChildViewById(rootView, id);
      if (btnAddRecent == null) {
        break missingId;
      }
      id = R.id.btn_add_number;
      TextView btnAddNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNumber == null) {
        break missingId;
      }
      id = R.id.iv_minus_button;
      ImageView ivMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (ivMinusButton == null) {
        break missingId;
      }
      id = R.id.tv_hours;
      TextView tvHours = ViewBindings.findChildViewById(rootView, id);
      if (tvHours == null) {
        break missingId;
      }
      id = R.id.tv_minutes;
      TextView tvMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvMinutes == null) {
        break missingId;
      }
      id = R.id.iv_plus_button;
      ImageView ivPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (ivPlusButton == null) {
        break missingId;
      }
      id = R.id.btn_send_invites;
      TextView btnSendInvites = ViewBindings.findChildViewById(rootView, id);
      if (btnSendInvites == null) {
        break missingId;
      }
      // Reached only when all fourteen lookups found a view. The cast throws ClassCastException if
      // the given root is not a LinearLayout.
      return new SlactivityCreateGroupBinding((LinearLayout) rootView, toolbar, vBackground, rlNewGroupInstruction, llNewGroupList, vRecycler, ivGroupGuest, btnAddPerson, btnAddRecent, btnAddNumber, ivMinusButton, tvHours, tvMinutes, ivPlusButton, btnSendInvites);
    }
    // Turns the failing id into its full resource name. For example, if only tv_hours were absent,
    // the ten earlier lookups pass and the message ends with the package name followed by
    // :id/tv_hours.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
