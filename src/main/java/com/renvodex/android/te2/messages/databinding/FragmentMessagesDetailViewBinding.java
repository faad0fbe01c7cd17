/*
 * Turns the inflated detail screen layout into one object of typed view fields. inflate builds the
 * view tree and hands its root to bind. bind finds each required view by id in a fixed order and,
 * only when all 26 are present, passes them with the root to the private constructor. The first id
 * that finds no view stops the search and names the NullPointerException that is thrown, so a
 * caller gets either a complete binding or an exception, never a partly filled one.
 */
package com.renvodex.android.te2.messages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renvodex.android.te2.messages.view.BarcodeView;

import com.renvodex.android.te2.messages.R;

/**
 * Holds typed references to the views of fragment_messages_detail_view. Every field is set once, in bind, and none is ever null.
 */
public final class FragmentMessagesDetailViewBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the view that bind received, not one looked up
   * by id.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The public views follow the alphabetical order of their layout ids, from app_bar_layout to
   * text_code_view, and bind looks them up and the constructor takes them in that same order.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ProgressBar barcodeProgressbar;

  @NonNull
  public final TextView barcodeRedeemedGroup;

  @NonNull
  public final LinearLayout barcodeRedemptionLayout;

  @NonNull
  public final TextView barcodeTitle;

  @NonNull
  public final LinearLayout barcodeTitleLinearLayout;

  /**
   * Declared as the module's BarcodeView, so callers can set its barcode directly; the view with
   * this id must be of that class, or the typed lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final BarcodeView barcodeView;

  @NonNull
  public final FrameLayout buttonAnchorLayout;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView finePrintDescription;

  @NonNull
  public final LinearLayout finePrintTitleLinearLayout;

  @NonNull
  public final ImageView headerImageView;

  @NonNull
  public final FrameLayout heroContainer;

  @NonNull
  public final LinearLayout messageDataLinearLayout;

  @NonNull
  public final TextView messageDescription;

  /**
   * This is the androidx AppCompat Toolbar, not android.widget.Toolbar, so the layout must use
   * that class for this id.
   */
  @NonNull
  public final Toolbar messageDetailToolbar;

  @NonNull
  public final LinearLayout messageLinearLayout;

  @NonNull
  public final TextView messageSavings;

  @NonNull
  public final TextView messageTitle;

  @NonNull
  public final TextView messagesExpiringTextView;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final Button preRedeemButton;

  @NonNull
  public final FrameLayout preRedeemGroup;

  @NonNull
  public final TextView textCodeRedeemedGroup;

  @NonNull
  public final TextView textCodeView;

  /**
   * Private, so instances come only from bind, which calls it after every lookup has returned a
   * view. Its parameter order must match what bind passes: neighbours of the same type, such as
   * the TextViews messageSavings, messageTitle and messagesExpiringTextView, would be swapped
   * without any error if the two orders drifted apart.
   */
  private FragmentMessagesDetailViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull ProgressBar barcodeProgressbar,
      @NonNull TextView barcodeRedeemedGroup,
      @NonNull LinearLayout barcodeRedemptionLayout,
      @NonNull TextView barcodeTitle,
      @NonNull LinearLayout barcodeTitleLinearLayout,
      @NonNull BarcodeView barcodeView,
      @NonNull FrameLayout buttonAnchorLayout,
      @NonNull ImageView closeImage,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull TextView finePrintDescription,
      @NonNull LinearLayout finePrintTitleLinearLayout,
      @NonNull ImageView headerImageView,
      @NonNull FrameLayout heroContainer,
      @NonNull LinearLayout messageDataLinearLayout,
      @NonNull TextView messageDescription,
      @NonNull Toolbar messageDetailToolbar,
      @NonNull LinearLayout messageLinearLayout,
      @NonNull TextView messageSavings,
      @NonNull TextView messageTitle,
      @NonNull TextView messagesExpiringTextView,
      @NonNull NestedScrollView nestedScroll,
      @NonNull Button preRedeemButton,
      @NonNull FrameLayout preRedeemGroup,
      @NonNull TextView textCodeRedeemedGroup,
      @NonNull TextView textCodeView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.barcodeProgressbar = barcodeProgressbar;
    this.barcodeRedeemedGroup = barcodeRedeemedGroup;
    this.barcodeRedemptionLayout = barcodeRedemptionLayout;
    this.barcodeTitle = barcodeTitle;
    this.barcodeTitleLinearLayout = barcodeTitleLinearLayout;
    this.barcodeView = barcodeView;
    this.buttonAnchorLayout = buttonAnchorLayout;
    this.closeImage = closeImage;
    this.collapsingToolbar = collapsingToolbar;
    this.finePrintDescription = finePrintDescription;
    this.finePrintTitleLinearLayout = finePrintTitleLinearLayout;
    this.headerImageView = headerImageView;
    this.heroContainer = heroContainer;
    this.messageDataLinearLayout = messageDataLinearLayout;
    this.messageDescription = messageDescription;
    this.messageDetailToolbar = messageDetailToolbar;
    this.messageLinearLayout = messageLinearLayout;
    this.messageSavings = messageSavings;
    this.messageTitle = messageTitle;
    this.messagesExpiringTextView = messagesExpiringTextView;
    this.nestedScroll = nestedScroll;
    this.preRedeemButton = preRedeemButton;
    this.preRedeemGroup = preRedeemGroup;
    this.textCodeRedeemedGroup = textCodeRedeemedGroup;
    this.textCodeView = textCodeView;
  }

  /**
   * Narrows the View that ViewBinding declares to CoordinatorLayout, so callers get the concrete
   * root type without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a fresh view tree and binding on each call; when attachToParent is true, parent must be
   * non-null because it is used directly.
   */
  @NonNull
  public static FragmentMessagesDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply the root's layout params, and it
    // makes inflate return the layout's own root rather than parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_messages_detail_view, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if a required view is missing, the root stays
      // attached to parent while the exception propagates.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesDetailViewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // A labeled block used as a forward jump: each failed lookup breaks to the error code after
    // the block, and only the path where every lookup succeeds returns from inside it.
    missingId: {
      // Each step assigns id before looking it up. For example, if close_image is missing, the
      // eight lookups before it pass, the break leaves id set to R.id.close_image, and the thrown
      // message names that id; the views after it are never checked.
      id = R.id.app_bar_layout;
      // findChildViewById searches the views under rootView and returns null, rather than
      // throwing, when none has the id; its result is cast to the declared local type.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.barcode_progressbar;
      ProgressBar barcodeProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (barcodeProgressbar == null) {
        break missingId;
      }

      id = R.id.barcode_redeemed_group;
      TextView barcodeRedeemedGroup = ViewBindings.findChildViewById(rootView, id);
      if (barcodeRedeemedGroup == null) {
        break missingId;
      }

      id = R.id.barcode_redemption_layout;
      LinearLayout barcodeRedemptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (barcodeRedemptionLayout == null) {
        break missingId;
      }

      id = R.id.barcode_title;
      TextView barcodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (barcodeTitle == null) {
        break missingId;
      }

      id = R.id.barcode_title_linear_layout;
      LinearLayout barcodeTitleLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (barcodeTitleLinearLayout == null) {
        break missingId;
      }

      id = R.id.barcode_view;
      BarcodeView barcodeView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeView == null) {
        break missingId;
      }

      id = R.id.button_anchor_layout;
      FrameLayout buttonAnchorLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonAnchorLayout == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.fine_print_description;
      TextView finePrintDescription = ViewBindings.findChildViewById(rootView, id);
      if (finePrintDescription == null) {
        break missingId;
      }

      id = R.id.fine_print_title_linear_layout;
      LinearLayout finePrintTitleLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (finePrintTitleLinearLayout == null) {
        break missingId;
      }

      id = R.id.header_image_view;
      ImageView headerImageView = ViewBindings.findChildViewById(rootView, id);
      if (headerImageView == null) {
        break missingId;
      }

      id = R.id.hero_container;
      FrameLayout heroContainer = ViewBindings.findChildViewById(rootView, id);
      if (heroContainer == null) {
        break missingId;
      }

      id = R.id.message_data_linear_layout;
      LinearLayout messageDataLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageDataLinearLayout == null) {
        break missingId;
      }

      id = R.id.message_description;
      TextView messageDescription = ViewBindings.findChildViewById(rootView, id);
      if (messageDescription == null) {
        break missingId;
      }

      id = R.id.message_detail_toolbar;
      Toolbar messageDetailToolbar = ViewBindings.findChildViewById(rootView, id);
      if (messageDetailToolbar == null) {
        break missingId;
      }

      id = R.id.message_linear_layout;
      LinearLayout messageLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLinearLayout == null) {
        break missingId;
      }

      id = R.id.message_savings;
      TextView messageSavings = ViewBindings.findChildViewById(rootView, id);
      if (messageSavings == null) {
        break missingId;
      }

      id = R.id.message_title;
      TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.messages_expiring_text_view;
      TextView messagesExpiringTextView = ViewBindings.findChildViewById(rootView, id);
      if (messagesExpiringTextView == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.pre_redeem_button;
      Button preRedeemButton = ViewBindings.findChildViewById(rootView, id);
      if (preRedeemButton == null) {
        break missingId;
      }

      id = R.id.pre_redeem_group;
      FrameLayout preRedeemGroup = ViewBindings.findChildViewById(rootView, id);
      if (preRedeemGroup == null) {
        break missingId;
      }

      id = R.id.text_code_redeemed_group;
      TextView textCodeRedeemedGroup = ViewBindings.findChildViewById(rootView, id);
      if (textCodeRedeemedGroup == null) {
        break missingId;
      }

      id = R.id.text_code_view;
      TextView textCodeView = ViewBindings.findChildViewById(rootView, id);
      if (textCodeView == null) {
        break missingId;
      }

      // Reached only when all 26 lookups returned a view. The root is cast to CoordinatorLayout
      // without a check, so a root of another type fails here with a ClassCastException instead of
      // the missing-view message.
      return new FragmentMessagesDetailViewBinding((CoordinatorLayout) rootView, appBarLayout, barcodeProgressbar, barcodeRedeemedGroup, barcodeRedemptionLayout, barcodeTitle, barcodeTitleLinearLayout, barcodeView, buttonAnchorLayout, closeImage, collapsingToolbar, finePrintDescription, finePrintTitleLinearLayout, headerImageView, heroContainer, messageDataLinearLayout, messageDescription, messageDetailToolbar, messageLinearLayout, messageSavings, messageTitle, messagesExpiringTextView, nestedScroll, preRedeemButton, preRedeemGroup, textCodeRedeemedGroup, textCodeView);
    }
    // Outside the block, id names the first missing view; getResourceName turns it into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull return true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
