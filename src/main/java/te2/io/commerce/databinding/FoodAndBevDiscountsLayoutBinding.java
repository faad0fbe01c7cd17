/*
 * Holds typed references to the discounts layout's widgets. These are a current-discounts list
 * with its description, a season-pass area with a quick-code radio button, a code field and a help
 * icon, a find button, and an available-discounts list with an apply button.
 * FoodAndBevDiscountsFragmentBinding reaches this class by calling bind on its included view,
 * while the inflate overloads serve standalone use. bind looks up fifteen children in a fixed
 * order and stops at the first absent one, reporting its resource name. Otherwise every field is
 * non-null and final for the life of the binding.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import te2.io.commerce.R;

/**
 * Binds the food_and_bev_discounts_layout layout.
 */
public final class FoodAndBevDiscountsLayoutBinding implements ViewBinding {
  /**
   * The root of the inflated tree, which getRoot returns. bind casts the passed view to
   * LinearLayout, so the included layout must have a LinearLayout as its root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView yourDiscountOrDiningPlanDescription;

  @NonNull
  public final RecyclerView discountsRecyclerView;

  @NonNull
  public final LinearLayout seasonPassLayout;

  @NonNull
  public final TextView discountsSelectAPass;

  @NonNull
  public final TextView passesAddAPassDescription;

  /**
   * A ConstraintLayout Group references other views by ID rather than containing them, so changing
   * its visibility affects those referenced views. bind still requires the Group itself to be
   * present in the tree.
   */
  @NonNull
  public final Group passesGroup;

  @NonNull
  public final LinearLayout applyAPassLayout;

  @NonNull
  public final RadioButton quickCodePassRadioButton;

  /**
   * The TextInputLayout and the TextInputEditText are bound as two separate fields. Entered text
   * is read from the edit text, while hint and error display belong to the surrounding layout.
   */
  @NonNull
  public final TextInputLayout discountsSeasonPassCodeLayout;

  @NonNull
  public final TextInputEditText discountsSeasonPassCodeEditText;

  @NonNull
  public final ImageView discountsSeasonPassCodeHelp;

  @NonNull
  public final Button foodAndBevFindDiscountsButton;

  @NonNull
  public final LinearLayout availableDiscountsLayout;

  @NonNull
  public final RecyclerView availableDiscountsRecyclerView;

  @NonNull
  public final Button foodAndBevApplyDiscountsButton;

  private FoodAndBevDiscountsLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView yourDiscountOrDiningPlanDescription, @NonNull RecyclerView discountsRecyclerView, @NonNull LinearLayout seasonPassLayout, @NonNull TextView discountsSelectAPass, @NonNull TextView passesAddAPassDescription, @NonNull Group passesGroup, @NonNull LinearLayout applyAPassLayout, @NonNull RadioButton quickCodePassRadioButton, @NonNull TextInputLayout discountsSeasonPassCodeLayout, @NonNull TextInputEditText discountsSeasonPassCodeEditText, @NonNull ImageView discountsSeasonPassCodeHelp, @NonNull Button foodAndBevFindDiscountsButton, @NonNull LinearLayout availableDiscountsLayout, @NonNull RecyclerView availableDiscountsRecyclerView, @NonNull Button foodAndBevApplyDiscountsButton) {
    this.rootView = rootView;
    this.yourDiscountOrDiningPlanDescription = yourDiscountOrDiningPlanDescription;
    this.discountsRecyclerView = discountsRecyclerView;
    this.seasonPassLayout = seasonPassLayout;
    this.discountsSelectAPass = discountsSelectAPass;
    this.passesAddAPassDescription = passesAddAPassDescription;
    this.passesGroup = passesGroup;
    this.applyAPassLayout = applyAPassLayout;
    this.quickCodePassRadioButton = quickCodePassRadioButton;
    this.discountsSeasonPassCodeLayout = discountsSeasonPassCodeLayout;
    this.discountsSeasonPassCodeEditText = discountsSeasonPassCodeEditText;
    this.discountsSeasonPassCodeHelp = discountsSeasonPassCodeHelp;
    this.foodAndBevFindDiscountsButton = foodAndBevFindDiscountsButton;
    this.availableDiscountsLayout = availableDiscountsLayout;
    this.availableDiscountsRecyclerView = availableDiscountsRecyclerView;
    this.foodAndBevApplyDiscountsButton = foodAndBevApplyDiscountsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodAndBevDiscountsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoodAndBevDiscountsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. Attaching happens
    // afterwards, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.food_and_bev_discounts_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodAndBevDiscountsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup. A break therefore always leaves it holding the ID of
    // the view that was just found missing, which the error message below depends on.
    missingId: {
      id = R.id.your_discount_or_dining_plan_description;
      // findChildViewById is generic, so each assignment casts to the declared type. A view that
      // has the right ID but a different class throws ClassCastException here instead of the
      // missing-view error.
      TextView yourDiscountOrDiningPlanDescription = ViewBindings.findChildViewById(rootView, id);
      if (yourDiscountOrDiningPlanDescription == null) {
        break missingId;
      }

      id = R.id.discounts_recycler_view;
      RecyclerView discountsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (discountsRecyclerView == null) {
        break missingId;
      }

      id = R.id.season_pass_layout;
      LinearLayout seasonPassLayout = ViewBindings.findChildViewById(rootView, id);
      if (seasonPassLayout == null) {
        break missingId;
      }

      id = R.id.discounts_select_a_pass;
      TextView discountsSelectAPass = ViewBindings.findChildViewById(rootView, id);
      if (discountsSelectAPass == null) {
        break missingId;
      }

      id = R.id.passes_add_a_pass_description;
      TextView passesAddAPassDescription = ViewBindings.findChildViewById(rootView, id);
      if (passesAddAPassDescription == null) {
        break missingId;
      }

      id = R.id.passes_group;
      Group passesGroup = ViewBindings.findChildViewById(rootView, id);
      if (passesGroup == null) {
        break missingId;
      }

      id = R.id.apply_a_pass_layout;
      LinearLayout applyAPassLayout = ViewBindings.findChildViewById(rootView, id);
      if (applyAPassLayout == null) {
        break missingId;
      }

      id = R.id.quick_code_pass_radio_button;
      RadioButton quickCodePassRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (quickCodePassRadioButton == null) {
        break missingId;
      }

      id = R.id.discounts_season_pass_code_layout;
      TextInputLayout discountsSeasonPassCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountsSeasonPassCodeLayout == null) {
        break missingId;
      }

      id = R.id.discounts_season_pass_code_edit_text;
      TextInputEditText discountsSeasonPassCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (discountsSeasonPassCodeEditText == null) {
        break missingId;
      }

      id = R.id.discounts_season_pass_code_help;
      ImageView discountsSeasonPassCodeHelp = ViewBindings.findChildViewById(rootView, id);
      if (discountsSeasonPassCodeHelp == null) {
        break missingId;
      }

      id = R.id.food_and_bev_find_discounts_button;
      Button foodAndBevFindDiscountsButton = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevFindDiscountsButton == null) {
        break missingId;
      }

      id = R.id.available_discounts_layout;
      LinearLayout availableDiscountsLayout = ViewBindings.findChildViewById(rootView, id);
      if (availableDiscountsLayout == null) {
        break missingId;
      }

      id = R.id.available_discounts_recycler_view;
      RecyclerView availableDiscountsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (availableDiscountsRecyclerView == null) {
        break missingId;
      }

      id = R.id.food_and_bev_apply_discounts_button;
      Button foodAndBevApplyDiscountsButton = ViewBindings.findChildViewById(rootView, id);
      if (foodAndBevApplyDiscountsButton == null) {
        break missingId;
      }

      // Arguments are positional and several share a type: four LinearLayouts counting the root,
      // three TextViews, two RecyclerViews and two Buttons. Reordering them would still compile
      // but would swap the references.
      return new FoodAndBevDiscountsLayoutBinding((LinearLayout) rootView, yourDiscountOrDiningPlanDescription, discountsRecyclerView, seasonPassLayout, discountsSelectAPass, passesAddAPassDescription, passesGroup, applyAPassLayout, quickCodePassRadioButton, discountsSeasonPassCodeLayout, discountsSeasonPassCodeEditText, discountsSeasonPassCodeHelp, foodAndBevFindDiscountsButton, availableDiscountsLayout, availableDiscountsRecyclerView, foodAndBevApplyDiscountsButton);
    }
    // Only reachable by a break. The numeric ID becomes a readable resource name, for example a
    // name ending in id/passes_group when the Group is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
