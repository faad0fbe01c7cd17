/*
 * Gives typed access to the views of the activity_splash_takeover layout: two logo images, an
 * animation view and a text view, all under a ConstraintLayout root. inflate builds the tree and
 * passes its top view to bind. bind finds the four children by id and reports the first missing
 * one in a NullPointerException. splashBackground is not looked up; it is the root view itself, so
 * rootView and splashBackground are the same object.
 */
package io.te2.refapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.te2.defaults.takeover.TakeoverAnimationView;
import io.te2.refapp.R;

public final class ActivitySplashTakeoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView centerLogo;

  @NonNull
  public final ImageView centerLogoTakeover;

  /**
   * Same object as the root view, exposed under its own field name.
   */
  @NonNull
  public final ConstraintLayout splashBackground;

  @NonNull
  public final TakeoverAnimationView takeoverAnimationView;

  @NonNull
  public final TextView textViewTakeover;

  private ActivitySplashTakeoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView centerLogo, @NonNull ImageView centerLogoTakeover,
      @NonNull ConstraintLayout splashBackground,
      @NonNull TakeoverAnimationView takeoverAnimationView, @NonNull TextView textViewTakeover) {
    this.rootView = rootView;
    this.centerLogo = centerLogo;
    this.centerLogoTakeover = centerLogoTakeover;
    this.splashBackground = splashBackground;
    this.takeoverAnimationView = takeoverAnimationView;
    this.textViewTakeover = textViewTakeover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashTakeoverBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashTakeoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this layout's root, not the parent; bind needs that root, and
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_splash_takeover, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashTakeoverBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in "id".
    int id;
    missingId: {
      id = R.id.center_logo;
      ImageView centerLogo = ViewBindings.findChildViewById(rootView, id);
      if (centerLogo == null) {
        break missingId;
      }

      id = R.id.center_logo_takeover;
      ImageView centerLogoTakeover = ViewBindings.findChildViewById(rootView, id);
      if (centerLogoTakeover == null) {
        break missingId;
      }

      // Taken from rootView rather than looked up, so it never sets id or reaches the missing-id
      // path. If the root is not a ConstraintLayout, this cast throws ClassCastException before
      // the remaining lookups run.
      ConstraintLayout splashBackground = (ConstraintLayout) rootView;

      id = R.id.takeoverAnimationView;
      // The result is cast to TakeoverAnimationView on assignment; a view of another type under
      // this id throws ClassCastException.
      TakeoverAnimationView takeoverAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (takeoverAnimationView == null) {
        break missingId;
      }

      id = R.id.textView_takeover;
      TextView textViewTakeover = ViewBindings.findChildViewById(rootView, id);
      if (textViewTakeover == null) {
        break missingId;
      }

      return new ActivitySplashTakeoverBinding((ConstraintLayout) rootView, centerLogo,
          centerLogoTakeover, splashBackground, takeoverAnimationView, textViewTakeover);
    }
    // Example: with textView_takeover absent, id holds R.id.textView_takeover and the message
    // carries its name, of the form package:id/textView_takeover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
