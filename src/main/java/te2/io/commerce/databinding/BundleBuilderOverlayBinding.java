/*
 * Binds the bundle_builder_overlay layout: a title, a dismiss icon, a list, an error text and a
 * call-to-action button under a root ConstraintLayout. Callers either inflate the layout through
 * one of the inflate methods or pass an inflated view to bind. Both paths end in bind, which looks
 * up each child by id and builds the binding only when all five are found.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import te2.io.commerce.R;

/**
 * Binds the bundle_builder_overlay layout.
 */
public final class BundleBuilderOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bundleBuilderOverlayTitle;

  @NonNull
  public final ImageView bundleBuilderOverlayDismiss;

  @NonNull
  public final RecyclerView bundleBuilderOverlayRv;

  @NonNull
  public final TextView bundleBuilderOverlayError;

  @NonNull
  public final Button bundleBuilderOverlayCta;

  private BundleBuilderOverlayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bundleBuilderOverlayTitle, @NonNull ImageView bundleBuilderOverlayDismiss, @NonNull RecyclerView bundleBuilderOverlayRv, @NonNull TextView bundleBuilderOverlayError, @NonNull Button bundleBuilderOverlayCta) {
    this.rootView = rootView;
    this.bundleBuilderOverlayTitle = bundleBuilderOverlayTitle;
    this.bundleBuilderOverlayDismiss = bundleBuilderOverlayDismiss;
    this.bundleBuilderOverlayRv = bundleBuilderOverlayRv;
    this.bundleBuilderOverlayError = bundleBuilderOverlayError;
    this.bundleBuilderOverlayCta = bundleBuilderOverlayCta;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BundleBuilderOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BundleBuilderOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false even when attaching, then added manually; bind therefore
    // always gets the inflated root, and a null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.bundle_builder_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BundleBuilderOverlayBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to one shared error path; id is reassigned
    // before every lookup, so it always holds the id that failed.
    missingId: {
      id = R.id.bundle_builder_overlay_title;
      TextView bundleBuilderOverlayTitle = ViewBindings.findChildViewById(rootView, id);
      if (bundleBuilderOverlayTitle == null) {
        break missingId;
      }

      id = R.id.bundle_builder_overlay_dismiss;
      ImageView bundleBuilderOverlayDismiss = ViewBindings.findChildViewById(rootView, id);
      if (bundleBuilderOverlayDismiss == null) {
        break missingId;
      }

      id = R.id.bundle_builder_overlay_rv;
      RecyclerView bundleBuilderOverlayRv = ViewBindings.findChildViewById(rootView, id);
      if (bundleBuilderOverlayRv == null) {
        break missingId;
      }

      id = R.id.bundle_builder_overlay_error;
      TextView bundleBuilderOverlayError = ViewBindings.findChildViewById(rootView, id);
      if (bundleBuilderOverlayError == null) {
        break missingId;
      }

      id = R.id.bundle_builder_overlay_cta;
      Button bundleBuilderOverlayCta = ViewBindings.findChildViewById(rootView, id);
      if (bundleBuilderOverlayCta == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new BundleBuilderOverlayBinding((ConstraintLayout) rootView, bundleBuilderOverlayTitle, bundleBuilderOverlayDismiss, bundleBuilderOverlayRv, bundleBuilderOverlayError, bundleBuilderOverlayCta);
    }
    // Lookups stop at the first absent view, so only one is reported: if the title and dismiss
    // icon are found but the list is not, id is R.id.bundle_builder_overlay_rv and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
