/*
 * Gives typed access to an order-complete screen. The screen holds an order number, check-in image
 * and text, window texts, two icon-and-text next-step pairs, several action buttons, a
 * LinearLayout section, locker QR code, hold time and combination views, and progress and loading
 * views. bind looks up twenty-four required views beneath the root in a fixed order, casts the
 * root to FrameLayout and builds the binding. The first ID not found is reported in a thrown
 * exception. The root is kept privately and returned by getRoot, as ViewBinding requires.
 */
package te2.io.commerce.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import te2.io.commerce.R;

/**
 * Binds the food_and_bev_checkin_order_complete layout.
 */
public final class FoodAndBevCheckinOrderCompleteBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind requires it to be a FrameLayout and casts it before it is
   * stored here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView orderNumberTextView;

  @NonNull
  public final ImageView orderCompleteCheckInIv;

  @NonNull
  public final TextView orderCompleteCheckInTv;

  @NonNull
  public final ImageView checkedImageView;

  @NonNull
  public final TextView checkinWindowText;

  @NonNull
  public final TextView checkinMoreTimeTextview;

  @NonNull
  public final Button changeCheckinWindowButton;

  @NonNull
  public final TextView orderPendingNextSteps;

  @NonNull
  public final ImageView nextStepsFirstIcon;

  @NonNull
  public final TextView nextStepsFirstTextView;

  @NonNull
  public final ImageView nextStepsSecondIcon;

  @NonNull
  public final TextView nextStepsSecondTextView;

  @NonNull
  public final Button nextStepsCheckInCtaButton;

  @NonNull
  public final Button nextStepsGetDirectionsButton;

  @NonNull
  public final Button checkinCancelOrderButton;

  @NonNull
  public final Button placeNewOrderButton;

  /**
   * A container section; hiding a LinearLayout hides every child inside it, so this one field
   * controls the whole section's visibility.
   */
  @NonNull
  public final LinearLayout completeOrderDeliverLayout;

  /**
   * This class only exposes the ImageView; the QR image itself must be produced and set by the
   * caller.
   */
  @NonNull
  public final ImageView lockerQrCode;

  @NonNull
  public final ImageView lockerIconTime;

  @NonNull
  public final TextView lockerHoldTime;

  @NonNull
  public final TextView lockerCombination;

  /**
   * Typed as plain View, so only View methods such as setVisibility are reachable through it, and
   * the lookup accepts any view type carrying this ID.
   */
  @NonNull
  public final View view2;

  @NonNull
  public final ProgressBar foodAndBevCheckInProgressBar;

  /**
   * The ID loading_container is also used by FoodAndBevBillingInfoFragmentBinding; each binding
   * searches only beneath its own root, so neither picks up the other's view.
   */
  @NonNull
  public final FrameLayout loadingContainer;

  /**
   * Private so instances come only from bind, which passes the root and each view in lookup order
   * once all are non-null.
   */
  private FoodAndBevCheckinOrderCompleteBinding(@NonNull FrameLayout rootView, @NonNull TextView orderNumberTextView, @NonNull ImageView orderCompleteCheckInIv, @NonNull TextView orderCompleteCheckInTv, @NonNull ImageView checkedImageView, @NonNull TextView checkinWindowText, @NonNull TextView checkinMoreTimeTextview, @NonNull Button changeCheckinWindowButton, @NonNull TextView orderPendingNextSteps, @NonNull ImageView nextStepsFirstIcon, @NonNull TextView nextStepsFirstTextView, @NonNull ImageView nextStepsSecondIcon, @NonNull TextView nextStepsSecondTextView, @NonNull Button nextStepsCheckInCtaButton, @NonNull Button nextStepsGetDirectionsButton, @NonNull Button checkinCancelOrderButton, @NonNull Button placeNewOrderButton, @NonNull LinearLayout completeOrderDeliverLayout, @NonNull ImageView lockerQrCode, @NonNull ImageView lockerIconTime, @NonNull TextView lockerHoldTime, @NonNull TextView lockerCombination, @NonNull View view2, @NonNull ProgressBar foodAndBevCheckInProgressBar, @NonNull FrameLayout loadingContainer) {
    this.rootView = rootView;
    this.orderNumberTextView = orderNumberTextView;
    this.orderCompleteCheckInIv = orderCompleteCheckInIv;
    this.orderCompleteCheckInTv = orderCompleteCheckInTv;
    this.checkedImageView = checkedImageView;
    this.checkinWindowText = checkinWindowText;
    this.checkinMoreTimeTextview = checkinMoreTimeTextview;
    this.changeCheckinWindowButton = changeCheckinWindowButton;
    this.orderPendingNextSteps = orderPendingNextSteps;
    this.nextStepsFirstIcon = nextStepsFirstIcon;
    this.nextStepsFirstTextView = nextStepsFirstTextView;
    this.nextStepsSecondIcon = nextStepsSecondIcon;
    this.nextStepsSecondTextView = nextStepsSecondTextView;
    this.nextStepsCheckInCtaButton = nextStepsCheckInCtaButton;
    this.nextStepsGetDirectionsButton = nextStepsGetDirectionsButton;
    this.checkinCancelOrderButton = checkinCancelOrderButton;
    this.placeNewOrderButton = placeNewOrderButton;
    this.completeOrderDeliverLayout = completeOrderDeliverLayout;
    this.lockerQrCode = lockerQrCode;
    this.lockerIconTime = lockerIconTime;
    this.lockerHoldTime = lockerHoldTime;
    this.lockerCombination = lockerCombination;
    this.view2 = view2;
    this.foodAndBevCheckInProgressBar = foodAndBevCheckInProgressBar;
    this.loadingContainer = loadingContainer;
  }

  /**
   * Typed as FrameLayout rather than View because bind has already checked that type with its
   * cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodAndBevCheckinOrderCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoodAndBevCheckinOrderCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns this layout's own root, which bind must cast to FrameLayout; with
    // true, the inflater would return parent instead. parent must be non-null when attachToParent
    // is true, since addView is called on it.
    View root = inflater.inflate(R.layout.food_and_bev_checkin_order_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup so that a break leaves the first missing ID. For example, if
   * every view up to place_new_order_button is present but complete_order_deliver_layout is not,
   * sixteen lookups succeed and the seventeenth breaks. The exception then names
   * complete_order_deliver_layout, and the remaining views are not checked.
   */
  @NonNull
  public static FoodAndBevCheckinOrderCompleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.order_number_text_view;
      // findChildViewById searches beneath rootView, and its result is cast to the declared type
      // on assignment. A view with this ID but of another type throws ClassCastException here
      // rather than the missing-ID exception.
      TextView orderNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberTextView == null) {
        break missingId;
      }

      id = R.id.order_complete_check_in_iv;
      ImageView orderCompleteCheckInIv = ViewBindings.findChildViewById(rootView, id);
      if (orderCompleteCheckInIv == null) {
        break missingId;
      }

      id = R.id.order_complete_check_in_tv;
      TextView orderCompleteCheckInTv = ViewBindings.findChildViewById(rootView, id);
      if (orderCompleteCheckInTv == null) {
        break missingId;
      }

      id = R.id.checked_image_view;
      ImageView checkedImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkedImageView == null) {
        break missingId;
      }

      id = R.id.checkin_window_text;
      TextView checkinWindowText = ViewBindings.findChildViewById(rootView, id);
      if (checkinWindowText == null) {
        break missingId;
      }

      id = R.id.checkin_more_time_textview;
      TextView checkinMoreTimeTextview = ViewBindings.findChildViewById(rootView, id);
      if (checkinMoreTimeTextview == null) {
        break missingId;
      }

      id = R.id.change_checkin_window_button;
      Button changeCheckinWindowButton = ViewBindings.findChildViewById(rootView, id);
      if (changeCheckinWindowButton == null) {
        break missingId;
      }

      id = R.id.order_pending_next_steps;
      TextView orderPendingNextSteps = ViewBindings.findChildViewById(rootView, id);
      if (orderPendingNextSteps == null) {
        break missingId;
      }

      id = R.id.next_steps_first_icon;
      ImageView nextStepsFirstIcon = ViewBindings.findChildViewById(rootView, id);
      if (nextStepsFirstIcon == null) {
        break missingId;
      }

      id = R.id.next_steps_first_text_view;
      TextView nextStepsFirstTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextStepsFirstTextView == null) {
        break missingId;
      }

      id = R.id.next_steps_second_icon;
      ImageView nextStepsSecondIcon = ViewBindings.findChildViewById(rootView, id);
      if (nextStepsSecondIcon == null) {
        break missingId;
      }

      id = R.id.next_steps_second_text_view;
      TextView nextStepsSecondTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextStepsSecondTextView == null) {
        break missingId;
      }

      id = R.id.next_steps_check_in_cta_button;
      Button nextStepsCheckInCtaButton = ViewBindings.findChildViewById(rootView, id);
      if (nextStepsCheckInCtaButton == null) {
        break missingId;
      }

      id = R.id.next_steps_get_directions_button;
      Button nextStepsGetDirectionsButton = ViewBindings.findChildViewById(rootView, id);
      if (nextStepsGetDirectionsButton == null) {
        break missingId;
      }

      id = R.id.checkin_cancel_order_button;
      Button checkinCancelOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (checkinCancelOrderButton == null) {
        break missingId;
      }

      id = R.id.place_new_order_button;
      Button placeNewOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (placeNewOrderButton == null) {
        break missingId;
      }

      id = R.id.complete_order_deliver_layout;
      LinearLayout completeOrderDeliverLayout = ViewBindings.findChildViewById(rootView, id);
      if (completeOrderDeliverLayout == null) {
        break missingId;
      }

      id = R.id.locker_qr_code;
      ImageView lockerQrCode = ViewBindings.findChildViewById(rootView, id);
      if (lockerQrCode == null) {
        break missingId;
      }

      id = R.id.locker_icon_time;
      ImageView lockerIconTime = ViewBindings.findChildViewById(rootView, id);
      if (lockerIconTime == null) {
        break missingId;
      }

      id = R.id.locker_hold_time;
      TextView lockerHoldTime = ViewBindings.findChildViewById(rootView, id);
      if (lockerHoldTime == null) {
        break missingId;
      }

      id = R.id.locker_combination;
      TextView lockerCombination = ViewBindings.findChildViewById(rootView, id);
      if (lockerCombination == null) {
        break missingId;
      }

      id = R.id.view2;
      // Assigned to View, so any view type with this ID satisfies the lookup; only its absence
      // stops binding.
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.food_and_bev_check_in_progress_bar;
      ProgressBar foodAndBevCheckInProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevCheckInProgressBar == null) {
        break missingId;
      }

      // Final lookup: if the twenty-three before it succeeded and this one fails, the message
      // names loading_container.
      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups succeeded; the cast throws ClassCastException
      // if rootView is not a FrameLayout.
      return new FoodAndBevCheckinOrderCompleteBinding((FrameLayout) rootView, orderNumberTextView, orderCompleteCheckInIv, orderCompleteCheckInTv, checkedImageView, checkinWindowText, checkinMoreTimeTextview, changeCheckinWindowButton, orderPendingNextSteps, nextStepsFirstIcon, nextStepsFirstTextView, nextStepsSecondIcon, nextStepsSecondTextView, nextStepsCheckInCtaButton, nextStepsGetDirectionsButton, checkinCancelOrderButton, placeNewOrderButton, completeOrderDeliverLayout, lockerQrCode, lockerIconTime, lockerHoldTime, lockerCombination, view2, foodAndBevCheckInProgressBar, loadingContainer);
    }
    // getResourceName maps the int ID to its package:type/entry name, which the
    // NullPointerException message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
