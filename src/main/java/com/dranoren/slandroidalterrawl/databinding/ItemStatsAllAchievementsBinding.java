/*
 * View binding for item_stats_all_achievements. inflate builds the layout and hands it to bind,
 * which looks up v_achievement under the root and wraps both in the binding. bind casts the root
 * to LinearLayout, and a missing child ends in a NullPointerException that names its resource.
 */
package com.dranoren.slandroidalterrawl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranoren.slandroidalterrawl.R;

/**
 * Holds the views of item_stats_all_achievements: the button to the achievements.
 */
public final class ItemStatsAllAchievementsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vAchievement;

  /**
   * Private so that instances come only from bind, after the lookup has found the view.
   */
  private ItemStatsAllAchievementsBinding(@NonNull LinearLayout rootView, @NonNull TextView vAchievement) {
    this.rootView = rootView;
    this.vAchievement = vAchievement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatsAllAchievementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatsAllAchievementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view afterwards, so the parent still supplies
    // layout params. With a null parent and attachToParent true, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_stats_all_achievements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatsAllAchievementsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a single break jump to the shared error path, with id still holding
    // the view that wasn't found.
    missingId: {
      id = R.id.v_achievement;
      TextView vAchievement = ViewBindings.findChildViewById(rootView, id);
      if (vAchievement == null) {
        break missingId;
      }
      return new ItemStatsAllAchievementsBinding((LinearLayout) rootView, vAchievement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
