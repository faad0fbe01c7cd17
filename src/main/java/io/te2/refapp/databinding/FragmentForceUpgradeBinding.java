/*
 * Gives typed access to the views of the fragment_force_upgrade layout: a close icon, a
 * description text, an image, a version text and an update button. inflate builds the tree and
 * passes its top view to bind, which looks up the five children by id in order. The first missing
 * id is reported in a NullPointerException. Otherwise bind returns an instance whose root must be
 * a ConstraintLayout.
 */
package io.te2.refapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.te2.refapp.R;

public final class FragmentForceUpgradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final ImageView gifIv;

  @NonNull
  public final TextView newVersionTv;

  @NonNull
  public final Button updateNowCta;

  private FragmentForceUpgradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIv, @NonNull TextView descriptionTv, @NonNull ImageView gifIv,
      @NonNull TextView newVersionTv, @NonNull Button updateNowCta) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.descriptionTv = descriptionTv;
    this.gifIv = gifIv;
    this.newVersionTv = newVersionTv;
    this.updateNowCta = updateNowCta;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForceUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForceUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this layout's top view, which bind needs, rather than the parent;
    // attaching is done separately.
    View root = inflater.inflate(R.layout.fragment_force_upgrade, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForceUpgradeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.close_iv;
      // The generic result is cast to ImageView here, so a view of another type under close_iv
      // throws ClassCastException, not the missing-view exception.
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.description_tv;
      TextView descriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.gif_iv;
      ImageView gifIv = ViewBindings.findChildViewById(rootView, id);
      if (gifIv == null) {
        break missingId;
      }

      id = R.id.new_version_tv;
      TextView newVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (newVersionTv == null) {
        break missingId;
      }

      id = R.id.update_now_cta;
      Button updateNowCta = ViewBindings.findChildViewById(rootView, id);
      if (updateNowCta == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root cast throws ClassCastException if the
      // top view is not a ConstraintLayout.
      return new FragmentForceUpgradeBinding((ConstraintLayout) rootView, closeIv, descriptionTv,
          gifIv, newVersionTv, updateNowCta);
    }
    // Example: with gif_iv absent, id holds R.id.gif_iv and the message ends with a name of the
    // form package:id/gif_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
