/*
 * Gives typed, non-null access to the views of customize_item_fragment: an app bar, a collapsing
 * toolbar, an image, a toolbar, a RecyclerView, an apply button and a progress bar. The inflate
 * overloads build the view tree and pass its root to bind. bind looks up seven required views
 * beneath that root in a fixed order and builds the binding only when all are found; otherwise it
 * throws, naming the first ID it could not find. As a ViewDataBinding it registers no variables
 * and no observed fields, so its binding hooks do nothing.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import te2.io.commerce.R;

/**
 * Binds the customize_item_fragment layout (a data-binding layout with no variables: the fragment sets its lifecycle owner).
 */
public class CustomizeItemFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView menuItemImage;

  @NonNull
  public final Toolbar customizeToolbar;

  @NonNull
  public final RecyclerView customizeOrderRv;

  @NonNull
  public final Button applyToOrderButton;

  @NonNull
  public final ProgressBar bundleProgressBar;

  /**
   * Private, so bind is the only way to get an instance. The root is not kept in a field of this
   * class; it is handed to ViewDataBinding, which returns it from getRoot.
   */
  private CustomizeItemFragmentBinding(@Nullable Object bindingComponent, @NonNull View root, @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView menuItemImage, @NonNull Toolbar customizeToolbar, @NonNull RecyclerView customizeOrderRv, @NonNull Button applyToOrderButton, @NonNull ProgressBar bundleProgressBar) {
    // The trailing 0 registers no local observable fields with ViewDataBinding, so onFieldChange
    // has nothing to react to.
    super(bindingComponent, root, 0);
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.menuItemImage = menuItemImage;
    this.customizeToolbar = customizeToolbar;
    this.customizeOrderRv = customizeOrderRv;
    this.applyToOrderButton = applyToOrderButton;
    this.bundleProgressBar = bundleProgressBar;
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

  /**
   * Returns false for every variableId, which tells the caller the variable was not handled; the
   * value is ignored.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    return false;
  }

  @NonNull
  public static CustomizeItemFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomizeItemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's own root, using parent only to
    // build matching layout params; bind needs that root, and with true the inflater would return
    // parent instead.
    View root = inflater.inflate(R.layout.customize_item_fragment, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomizeItemFragmentBinding bind(@NonNull View rootView) {
    return bind(null, rootView);
  }

  /**
   * id is set before each lookup, so a break out of the labeled block leaves it holding the first
   * ID not found. The order below decides which name is reported when several views are missing.
   * For example, if only customize_order_rv is absent, four lookups succeed, the fifth breaks, and
   * the exception names customize_order_rv.
   */
  @NonNull
  public static CustomizeItemFragmentBinding bind(@Nullable Object bindingComponent, @NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.menu_item_image;
      ImageView menuItemImage = ViewBindings.findChildViewById(rootView, id);
      if (menuItemImage == null) {
        break missingId;
      }

      id = R.id.customize_toolbar;
      Toolbar customizeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customizeToolbar == null) {
        break missingId;
      }

      id = R.id.customize_order_rv;
      RecyclerView customizeOrderRv = ViewBindings.findChildViewById(rootView, id);
      if (customizeOrderRv == null) {
        break missingId;
      }

      id = R.id.apply_to_order_button;
      Button applyToOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (applyToOrderButton == null) {
        break missingId;
      }

      id = R.id.bundle_progress_bar;
      ProgressBar bundleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bundleProgressBar == null) {
        break missingId;
      }

      return new CustomizeItemFragmentBinding(bindingComponent, rootView, appBarLayout, collapsingToolbar, menuItemImage, customizeToolbar, customizeOrderRv, applyToOrderButton, bundleProgressBar);
    }
    // getResourceName turns the int ID into its package:type/entry name for the message; only a
    // break reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
