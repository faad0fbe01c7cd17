/*
 * Wraps list_item_answers_verticle_padding, one answer row whose root is a FrameLayout holding a
 * single Button. inflate creates the row, optionally adds it to a parent, and passes it to bind,
 * which requires the button.
 */
package te2.io.userpreferences.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import te2.io.userpreferences.R;

/**
 * Binds list_item_answers_verticle_padding: one answer's button.
 */
public final class ListItemAnswersVerticlePaddingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button answerButton;

  private ListItemAnswersVerticlePaddingBinding(@NonNull FrameLayout rootView, @NonNull Button answerButton) {
    this.rootView = rootView;
    this.answerButton = answerButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAnswersVerticlePaddingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAnswersVerticlePaddingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets a RecyclerView adapter give the row correct layout
    // params.
    View root = inflater.inflate(R.layout.list_item_answers_verticle_padding, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAnswersVerticlePaddingBinding bind(@NonNull View rootView) {
    int id;
    // With only one required view, a break always means the answer button is missing.
    missingId: {
      id = R.id.answer_button;
      Button answerButton = ViewBindings.findChildViewById(rootView, id);
      if (answerButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws.
      return new ListItemAnswersVerticlePaddingBinding((FrameLayout) rootView, answerButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
