/*
 * Binds the three text views of edit_preferences_header: the question, its required marker and the
 * select-all hint. inflate loads the layout without attaching it, adds it to the parent only on
 * request, and then calls bind. bind checks the views in order and fails on the first absent one.
 */
package te2.io.userpreferences.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import te2.io.userpreferences.R;

/**
 * Binds edit_preferences_header: the question, its required notice and the select-all hint.
 */
public final class EditPreferencesHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewRequiredQuestion;

  @NonNull
  public final TextView textViewQuestion;

  @NonNull
  public final TextView textViewSelectAllApplicable;

  private EditPreferencesHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView textViewRequiredQuestion, @NonNull TextView textViewQuestion, @NonNull TextView textViewSelectAllApplicable) {
    this.rootView = rootView;
    this.textViewRequiredQuestion = textViewRequiredQuestion;
    this.textViewQuestion = textViewQuestion;
    this.textViewSelectAllApplicable = textViewSelectAllApplicable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditPreferencesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditPreferencesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so that root stays the header's own view and can be passed to
    // bind; attaching happens on the next line instead.
    View root = inflater.inflate(R.layout.edit_preferences_header, parent, false);
    if (attachToParent) {
      // Throws when parent is null and attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditPreferencesHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The lookups go in a fixed order (required, question, select-all). If two are missing, only
    // the first is named.
    missingId: {
      id = R.id.textViewRequiredQuestion;
      TextView textViewRequiredQuestion = ViewBindings.findChildViewById(rootView, id);
      if (textViewRequiredQuestion == null) {
        break missingId;
      }

      id = R.id.textViewQuestion;
      TextView textViewQuestion = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuestion == null) {
        break missingId;
      }

      id = R.id.textViewSelectAllApplicable;
      TextView textViewSelectAllApplicable = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectAllApplicable == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different root type in the layout throws
      // ClassCastException here.
      return new EditPreferencesHeaderBinding((LinearLayout) rootView, textViewRequiredQuestion, textViewQuestion, textViewSelectAllApplicable);
    }
    // Once the block is left, id still holds the lookup that failed, and getResourceName gives a
    // readable package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
