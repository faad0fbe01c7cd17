/*
 * Holds the choose-menu screen's two views, a disclaimer text and a RecyclerView of menus. The
 * inflate overloads create the view tree and hand it to bind. bind finds both children by ID, then
 * returns the holder or throws naming whichever one it could not find first.
 */
package te2.io.commerce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import te2.io.commerce.R;

/**
 * Binds the fragment_choose_menu layout.
 */
public final class FragmentChooseMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chooseMenuDisclaimer;

  @NonNull
  public final RecyclerView chooseMenuRv;

  private FragmentChooseMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView chooseMenuDisclaimer, @NonNull RecyclerView chooseMenuRv) {
    this.rootView = rootView;
    this.chooseMenuDisclaimer = chooseMenuDisclaimer;
    this.chooseMenuRv = chooseMenuRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and calls addView only when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_choose_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves it holding the ID of the view that was
    // not found.
    missingId: {
      id = R.id.choose_menu_disclaimer;
      TextView chooseMenuDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (chooseMenuDisclaimer == null) {
        break missingId;
      }

      id = R.id.choose_menu_rv;
      RecyclerView chooseMenuRv = ViewBindings.findChildViewById(rootView, id);
      if (chooseMenuRv == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Otherwise this cast throws ClassCastException even when
      // both children were found.
      return new FragmentChooseMenuBinding((LinearLayout) rootView, chooseMenuDisclaimer, chooseMenuRv);
    }
    // Converts the stored numeric ID to its resource name so the exception identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
