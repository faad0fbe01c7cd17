/*
 * Holds the create-order screen's views: a TabLayout and a ViewPager for categories, a cart-amount
 * text, a continue button, an anchor view for snackbars and a loading container. It extends
 * ViewDataBinding but declares no variables or observed fields, so its binding hooks do nothing
 * and it serves only to hold references. Both inflate overloads and the one-argument bind end in
 * the two-argument bind. That method looks up the six views in order and throws naming the first
 * missing one.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import te2.io.commerce.R;

/**
 * Binds the fragment_create_order layout (a data-binding layout with no variables: the fragment sets its lifecycle owner).
 */
public class FragmentCreateOrderBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPagerCategories;

  @NonNull
  public final TextView textViewCartAmount;

  @NonNull
  public final Button buttonContinue;

  /**
   * Typed as a plain View, so a view of any class with this ID satisfies the lookup without
   * risking a cast failure.
   */
  @NonNull
  public final View snackBarAnchorView;

  @NonNull
  public final FrameLayout loadingContainer;

  private FragmentCreateOrderBinding(@Nullable Object bindingComponent, @NonNull View root, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPagerCategories, @NonNull TextView textViewCartAmount, @NonNull Button buttonContinue, @NonNull View snackBarAnchorView, @NonNull FrameLayout loadingContainer) {
    // Zero locally observed fields, which is consistent with onFieldChange returning false for
    // every change.
    super(bindingComponent, root, 0);
    this.tabLayout = tabLayout;
    this.viewPagerCategories = viewPagerCategories;
    this.textViewCartAmount = textViewCartAmount;
    this.buttonContinue = buttonContinue;
    this.snackBarAnchorView = snackBarAnchorView;
    this.loadingContainer = loadingContainer;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    return false;
  }

  @NonNull
  public static FragmentCreateOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only. Attaching is done by addView afterwards, so a true
    // flag requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_create_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateOrderBinding bind(@NonNull View rootView) {
    // Delegates with a null binding component, which goes on unchanged to the ViewDataBinding
    // constructor.
    return bind(null, rootView);
  }

  @NonNull
  public static FragmentCreateOrderBinding bind(@Nullable Object bindingComponent, @NonNull View rootView) {
    int id;
    // Each step records its ID in id first, so a break leaves id naming the view that was absent.
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPagerCategories;
      ViewPager viewPagerCategories = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCategories == null) {
        break missingId;
      }

      id = R.id.text_view_cart_amount;
      TextView textViewCartAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewCartAmount == null) {
        break missingId;
      }

      id = R.id.button_continue;
      Button buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.snack_bar_anchor_view;
      View snackBarAnchorView = ViewBindings.findChildViewById(rootView, id);
      if (snackBarAnchorView == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      // The root is passed as a plain View, so unlike the ViewBinding holders no particular root
      // type is required.
      return new FragmentCreateOrderBinding(bindingComponent, rootView, tabLayout, viewPagerCategories, textViewCartAmount, buttonContinue, snackBarAnchorView, loadingContainer);
    }
    // getResourceName converts the stored ID to a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
