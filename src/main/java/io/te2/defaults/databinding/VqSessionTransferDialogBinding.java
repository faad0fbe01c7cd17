/*
 * A view binding for one dialog layout: inflate builds the view tree and passes it to bind, which
 * finds every required child by id. The binding keeps those views in public final fields, so
 * callers reach them without further lookups. Instances come only from inflate or bind, since the
 * constructor is private. A layout that lacks any of the views makes bind throw instead of
 * returning a partial binding.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renvodex.te2.core.form.FormTextInputLayout;
import io.te2.defaults.R;

/**
 * Binds vq_session_transfer_dialog: the toolbar, how many guests of the reservation to hand over, the email of the account that takes them and the transfer button.
 */
public final class VqSessionTransferDialogBinding implements ViewBinding {
  /**
   * Root of the layout, cast to FrameLayout in bind; callers reach it through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout vqTransferLayout;

  @NonNull
  public final TextView vqTransferDescriptionTv;

  @NonNull
  public final TextView vqmOptionMinusTv;

  @NonNull
  public final TextView vqmCounterTv;

  @NonNull
  public final TextView vqmOptionPlusTv;

  @NonNull
  public final FormTextInputLayout vqTransferEmailLayout;

  @NonNull
  public final Button vqTransferCtaButton;

  @NonNull
  public final ProgressBar vqTransferProgressBar;

  private VqSessionTransferDialogBinding(@NonNull FrameLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearLayout vqTransferLayout, @NonNull TextView vqTransferDescriptionTv, @NonNull TextView vqmOptionMinusTv, @NonNull TextView vqmCounterTv, @NonNull TextView vqmOptionPlusTv, @NonNull FormTextInputLayout vqTransferEmailLayout, @NonNull Button vqTransferCtaButton, @NonNull ProgressBar vqTransferProgressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vqTransferLayout = vqTransferLayout;
    this.vqTransferDescriptionTv = vqTransferDescriptionTv;
    this.vqmOptionMinusTv = vqmOptionMinusTv;
    this.vqmCounterTv = vqmCounterTv;
    this.vqmOptionPlusTv = vqmOptionPlusTv;
    this.vqTransferEmailLayout = vqTransferEmailLayout;
    this.vqTransferCtaButton = vqTransferCtaButton;
    this.vqTransferProgressBar = vqTransferProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VqSessionTransferDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is created detached, and the root's layout_ attributes are not
    // turned into LayoutParams because there is no parent to read them against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VqSessionTransferDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, because inflate would otherwise return
    // the parent instead of the layout root that bind needs; the root is added by hand below.
    View root = inflater.inflate(R.layout.vq_session_transfer_dialog, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VqSessionTransferDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id holding the first missing
    // view in this order, and that is the view the error names.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById looks through the root's descendants, not the root itself.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vqTransferLayout;
      LinearLayout vqTransferLayout = ViewBindings.findChildViewById(rootView, id);
      if (vqTransferLayout == null) {
        break missingId;
      }

      id = R.id.vqTransferDescriptionTv;
      TextView vqTransferDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (vqTransferDescriptionTv == null) {
        break missingId;
      }

      id = R.id.vqmOptionMinusTv;
      TextView vqmOptionMinusTv = ViewBindings.findChildViewById(rootView, id);
      if (vqmOptionMinusTv == null) {
        break missingId;
      }

      id = R.id.vqmCounterTv;
      TextView vqmCounterTv = ViewBindings.findChildViewById(rootView, id);
      if (vqmCounterTv == null) {
        break missingId;
      }

      id = R.id.vqmOptionPlusTv;
      TextView vqmOptionPlusTv = ViewBindings.findChildViewById(rootView, id);
      if (vqmOptionPlusTv == null) {
        break missingId;
      }

      id = R.id.vqTransferEmailLayout;
      FormTextInputLayout vqTransferEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (vqTransferEmailLayout == null) {
        break missingId;
      }

      id = R.id.vqTransferCtaButton;
      Button vqTransferCtaButton = ViewBindings.findChildViewById(rootView, id);
      if (vqTransferCtaButton == null) {
        break missingId;
      }

      id = R.id.vqTransferProgressBar;
      ProgressBar vqTransferProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (vqTransferProgressBar == null) {
        break missingId;
      }

      // All nine views were found; the cast throws ClassCastException if the layout's root is not
      // a FrameLayout.
      return new VqSessionTransferDialogBinding((FrameLayout) rootView, toolbar, vqTransferLayout, vqTransferDescriptionTv, vqmOptionMinusTv, vqmCounterTv, vqmOptionPlusTv, vqTransferEmailLayout, vqTransferCtaButton, vqTransferProgressBar);
    }
    // getResourceName gives the qualified package:type/entry form of the id, which the exception
    // message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
