/*
 * Gives typed access to a billing-info form. The form has a tower-name label and spinner; room
 * number, last name, email and entry prompt inputs; a room-number help image; and a payment
 * section with a card image, add and edit card labels and plain separator views. bind searches
 * beneath the root for twenty-three required views in a fixed order, casts the root to
 * ConstraintLayout and passes everything to the private constructor. The first missing ID ends the
 * search with an exception naming it. Five ConstraintLayout Group helpers let callers show or hide
 * sets of these views together. FoodAndBevBillingInfoFragmentBinding also uses bind to attach this
 * form as its included section.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import te2.io.commerce.R;

/**
 * Binds the food_and_bev_billing_info_layout layout.
 */
public final class FoodAndBevBillingInfoLayoutBinding implements ViewBinding {
  /**
   * Root of the form and the view returned by getRoot; when the form is included, this is the view
   * found by the including layout's include ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView foodAndBevTvTowerName;

  /**
   * This class sets no adapter or listener on the spinner; its entries and selection handling must
   * come from the code using the binding.
   */
  @NonNull
  public final Spinner foodAndBevSpinnerTowerName;

  /**
   * A Group is a ConstraintLayout helper that applies its own visibility to each view it
   * references. The referenced IDs are set in the layout, so this field alone does not show which
   * views it covers.
   */
  @NonNull
  public final Group spinnerGroup;

  /**
   * Material shows hint and error state on this TextInputLayout wrapper, while the typed text is
   * read from the paired TextInputEditText below; the last name, email and entry prompt inputs
   * follow the same split.
   */
  @NonNull
  public final TextInputLayout foodAndBevRoomNumberLayout;

  @NonNull
  public final TextInputEditText foodAndBevRoomNumberEditText;

  @NonNull
  public final ImageView foodAndBevRoomNumberHelp;

  @NonNull
  public final Group roomGroup;

  @NonNull
  public final TextInputLayout foodAndBevLastNameLayout;

  @NonNull
  public final TextInputEditText foodAndBevLastNameEditText;

  @NonNull
  public final TextInputLayout foodAndBevEmailLayout;

  @NonNull
  public final TextInputEditText foodAndBevEmailEditText;

  @NonNull
  public final TextInputLayout foodAndBevEntryPromptLayout;

  @NonNull
  public final TextInputEditText foodAndBevEntryPromptEditText;

  /**
   * Like spinnerGroup, the views it covers are listed in the layout; changing its visibility
   * changes all of theirs in one call.
   */
  @NonNull
  public final Group deliveryInformationGroup;

  @NonNull
  public final TextView foodAndBevPaymentTitle;

  /**
   * Typed as plain View, so only View methods such as setVisibility are available through it;
   * belowCreditCardDividerView is the same.
   */
  @NonNull
  public final View belowPaymentTitleView;

  @NonNull
  public final TextView foodAndBevPaymentDescription;

  @NonNull
  public final ImageView creditCardIv;

  @NonNull
  public final TextView addCardTv;

  @NonNull
  public final TextView editCardTv;

  @NonNull
  public final View belowCreditCardDividerView;

  @NonNull
  public final Group creditcardGroup;

  /**
   * The last of five Groups. Each one can show or hide its referenced views in one call instead of
   * one call per field above.
   */
  @NonNull
  public final Group paymentGroup;

  /**
   * Private: only bind creates instances. It passes the root and every view in the order it looks
   * them up, after each lookup returned non-null.
   */
  private FoodAndBevBillingInfoLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView foodAndBevTvTowerName, @NonNull Spinner foodAndBevSpinnerTowerName, @NonNull Group spinnerGroup, @NonNull TextInputLayout foodAndBevRoomNumberLayout, @NonNull TextInputEditText foodAndBevRoomNumberEditText, @NonNull ImageView foodAndBevRoomNumberHelp, @NonNull Group roomGroup, @NonNull TextInputLayout foodAndBevLastNameLayout, @NonNull TextInputEditText foodAndBevLastNameEditText, @NonNull TextInputLayout foodAndBevEmailLayout, @NonNull TextInputEditText foodAndBevEmailEditText, @NonNull TextInputLayout foodAndBevEntryPromptLayout, @NonNull TextInputEditText foodAndBevEntryPromptEditText, @NonNull Group deliveryInformationGroup, @NonNull TextView foodAndBevPaymentTitle, @NonNull View belowPaymentTitleView, @NonNull TextView foodAndBevPaymentDescription, @NonNull ImageView creditCardIv, @NonNull TextView addCardTv, @NonNull TextView editCardTv, @NonNull View belowCreditCardDividerView, @NonNull Group creditcardGroup, @NonNull Group paymentGroup) {
    this.rootView = rootView;
    this.foodAndBevTvTowerName = foodAndBevTvTowerName;
    this.foodAndBevSpinnerTowerName = foodAndBevSpinnerTowerName;
    this.spinnerGroup = spinnerGroup;
    this.foodAndBevRoomNumberLayout = foodAndBevRoomNumberLayout;
    this.foodAndBevRoomNumberEditText = foodAndBevRoomNumberEditText;
    this.foodAndBevRoomNumberHelp = foodAndBevRoomNumberHelp;
    this.roomGroup = roomGroup;
    this.foodAndBevLastNameLayout = foodAndBevLastNameLayout;
    this.foodAndBevLastNameEditText = foodAndBevLastNameEditText;
    this.foodAndBevEmailLayout = foodAndBevEmailLayout;
    this.foodAndBevEmailEditText = foodAndBevEmailEditText;
    this.foodAndBevEntryPromptLayout = foodAndBevEntryPromptLayout;
    this.foodAndBevEntryPromptEditText = foodAndBevEntryPromptEditText;
    this.deliveryInformationGroup = deliveryInformationGroup;
    this.foodAndBevPaymentTitle = foodAndBevPaymentTitle;
    this.belowPaymentTitleView = belowPaymentTitleView;
    this.foodAndBevPaymentDescription = foodAndBevPaymentDescription;
    this.creditCardIv = creditCardIv;
    this.addCardTv = addCardTv;
    this.editCardTv = editCardTv;
    this.belowCreditCardDividerView = belowCreditCardDividerView;
    this.creditcardGroup = creditcardGroup;
    this.paymentGroup = paymentGroup;
  }

  /**
   * Typed as ConstraintLayout rather than View because bind has already checked that type with its
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodAndBevBillingInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoodAndBevBillingInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return this layout's own root, which bind then casts;
    // attaching happens separately and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.food_and_bev_billing_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes no binding component, as a plain ViewBinding has none;
   * FoodAndBevBillingInfoFragmentBinding calls this for its included section.
   */
  @NonNull
  public static FoodAndBevBillingInfoLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; a failed lookup breaks out with it still set, for the message
    // after the block.
    int id;
    missingId: {
      // Lookups run top to bottom in this order. If both the email edit text and the payment title
      // are missing, the search stops at the email edit text and only that ID is reported.
      id = R.id.food_and_bev_tv_tower_name;
      TextView foodAndBevTvTowerName = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevTvTowerName == null) {
        break missingId;
      }

      id = R.id.food_and_bev_spinner_tower_name;
      Spinner foodAndBevSpinnerTowerName = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevSpinnerTowerName == null) {
        break missingId;
      }

      id = R.id.spinner_group;
      // A Group is itself a View with an ID, so it is found like a widget, and a missing Group
      // stops binding just as a missing widget does.
      Group spinnerGroup = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGroup == null) {
        break missingId;
      }

      id = R.id.food_and_bev_room_number_layout;
      TextInputLayout foodAndBevRoomNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevRoomNumberLayout == null) {
        break missingId;
      }

      id = R.id.food_and_bev_room_number_edit_text;
      TextInputEditText foodAndBevRoomNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevRoomNumberEditText == null) {
        break missingId;
      }

      id = R.id.food_and_bev_room_number_help;
      ImageView foodAndBevRoomNumberHelp = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevRoomNumberHelp == null) {
        break missingId;
      }

      id = R.id.room_group;
      Group roomGroup = ViewBindings.findChildViewById(rootView, id);
      if (roomGroup == null) {
        break missingId;
      }

      id = R.id.food_and_bev_last_name_layout;
      TextInputLayout foodAndBevLastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevLastNameLayout == null) {
        break missingId;
      }

      id = R.id.food_and_bev_last_name_edit_text;
      TextInputEditText foodAndBevLastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevLastNameEditText == null) {
        break missingId;
      }

      id = R.id.food_and_bev_email_layout;
      TextInputLayout foodAndBevEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevEmailLayout == null) {
        break missingId;
      }

      id = R.id.food_and_bev_email_edit_text;
      TextInputEditText foodAndBevEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevEmailEditText == null) {
        break missingId;
      }

      id = R.id.food_and_bev_entry_prompt_layout;
      TextInputLayout foodAndBevEntryPromptLayout = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevEntryPromptLayout == null) {
        break missingId;
      }

      id = R.id.food_and_bev_entry_prompt_edit_text;
      TextInputEditText foodAndBevEntryPromptEditText = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevEntryPromptEditText == null) {
        break missingId;
      }

      id = R.id.delivery_information_group;
      Group deliveryInformationGroup = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInformationGroup == null) {
        break missingId;
      }

      id = R.id.food_and_bev_payment_title;
      TextView foodAndBevPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevPaymentTitle == null) {
        break missingId;
      }

      id = R.id.below_payment_title_view;
      // Assigned to View, so any view type carrying this ID passes; only its absence stops binding
      // here.
      View belowPaymentTitleView = ViewBindings.findChildViewById(rootView, id);
      if (belowPaymentTitleView == null) {
        break missingId;
      }

      id = R.id.food_and_bev_payment_description;
      TextView foodAndBevPaymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevPaymentDescription == null) {
        break missingId;
      }

      id = R.id.credit_card_iv;
      ImageView creditCardIv = ViewBindings.findChildViewById(rootView, id);
      if (creditCardIv == null) {
        break missingId;
      }

      id = R.id.add_card_tv;
      TextView addCardTv = ViewBindings.findChildViewById(rootView, id);
      if (addCardTv == null) {
        break missingId;
      }

      id = R.id.edit_card_tv;
      TextView editCardTv = ViewBindings.findChildViewById(rootView, id);
      if (editCardTv == null) {
        break missingId;
      }

      id = R.id.below_credit_card_divider_view;
      View belowCreditCardDividerView = ViewBindings.findChildViewById(rootView, id);
      if (belowCreditCardDividerView == null) {
        break missingId;
      }

      id = R.id.creditcard_group;
      Group creditcardGroup = ViewBindings.findChildViewById(rootView, id);
      if (creditcardGroup == null) {
        break missingId;
      }

      id = R.id.payment_group;
      Group paymentGroup = ViewBindings.findChildViewById(rootView, id);
      if (paymentGroup == null) {
        break missingId;
      }

      // Runs only after every lookup succeeded. The cast throws ClassCastException if rootView is
      // not a ConstraintLayout, even though all IDs were found.
      return new FoodAndBevBillingInfoLayoutBinding((ConstraintLayout) rootView, foodAndBevTvTowerName, foodAndBevSpinnerTowerName, spinnerGroup, foodAndBevRoomNumberLayout, foodAndBevRoomNumberEditText, foodAndBevRoomNumberHelp, roomGroup, foodAndBevLastNameLayout, foodAndBevLastNameEditText, foodAndBevEmailLayout, foodAndBevEmailEditText, foodAndBevEntryPromptLayout, foodAndBevEntryPromptEditText, deliveryInformationGroup, foodAndBevPaymentTitle, belowPaymentTitleView, foodAndBevPaymentDescription, creditCardIv, addCardTv, editCardTv, belowCreditCardDividerView, creditcardGroup, paymentGroup);
    }
    // getResourceName turns the stored int ID into its package:type/entry name for the message;
    // the success path never gets here because it returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
