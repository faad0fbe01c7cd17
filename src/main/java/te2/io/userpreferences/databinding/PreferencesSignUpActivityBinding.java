/*
 * Binds preferences_sign_up_activity, the toolbar and the container that holds the questionnaire
 * fragment. inflate builds the view tree and hands its root to bind, which looks up the toolbar
 * and then the container and throws NullPointerException naming the first id it cannot find. A
 * successful bind returns an object whose getRoot is the LinearLayout root.
 */
package te2.io.userpreferences.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import te2.io.userpreferences.R;

/**
 * Binds preferences_sign_up_activity: the toolbar and the questionnaire's container.
 */
public final class PreferencesSignUpActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar preferencesSignupToolbar;

  @NonNull
  public final FrameLayout preferencesSignupFragmentContainer;

  private PreferencesSignUpActivityBinding(@NonNull LinearLayout rootView, @NonNull Toolbar preferencesSignupToolbar, @NonNull FrameLayout preferencesSignupFragmentContainer) {
    this.rootView = rootView;
    this.preferencesSignupToolbar = preferencesSignupToolbar;
    this.preferencesSignupFragmentContainer = preferencesSignupFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesSignUpActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesSignUpActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned View is the layout root that bind expects.
    View root = inflater.inflate(R.layout.preferences_sign_up_activity, parent, false);
    if (attachToParent) {
      // The caller has to supply a parent when asking to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesSignUpActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The Toolbar type is the AppCompat one, so the layout must use that class for this
      // assignment to work.
      id = R.id.preferences_signup_toolbar;
      Toolbar preferencesSignupToolbar = ViewBindings.findChildViewById(rootView, id);
      if (preferencesSignupToolbar == null) {
        break missingId;
      }

      // The container is looked up only after the toolbar has been found; a missing toolbar is
      // reported first.
      id = R.id.preferences_signup_fragment_container;
      FrameLayout preferencesSignupFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (preferencesSignupFragmentContainer == null) {
        break missingId;
      }

      return new PreferencesSignUpActivityBinding((LinearLayout) rootView, preferencesSignupToolbar, preferencesSignupFragmentContainer);
    }
    // id is the lookup that failed, resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
