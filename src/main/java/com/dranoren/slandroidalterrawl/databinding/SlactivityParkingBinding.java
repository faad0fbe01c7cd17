/*
 * Binds the parking layout's toolbar, image frame, thumbnail, web view and list to typed fields.
 * inflate creates the layout and hands its root to bind. bind looks up the five child views by id
 * in order and either builds an instance holding all of them or throws, naming the first id it
 * could not find.
 */
package com.dranoren.slandroidalterrawl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranoren.slandroidalterrawl.R;

/**
 * Holds the views of slactivity_parking: the parking map, the status text and the lots.
 */
public final class SlactivityParkingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout vImageBackground;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final WebView webview;

  @NonNull
  public final RecyclerView vRecycler;

  private SlactivityParkingBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull FrameLayout vImageBackground, @NonNull ImageView ivThumb, @NonNull WebView webview, @NonNull RecyclerView vRecycler) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.vImageBackground = vImageBackground;
    this.ivThumb = ivThumb;
    this.webview = webview;
    this.vRecycler = vRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlactivityParkingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlactivityParkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the root, not the parent, comes back for bind to search. When
    // attachToParent is true the root is added afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.slactivity_parking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlactivityParkingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id whose view was null.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.v_image_background;
      FrameLayout vImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (vImageBackground == null) {
        break missingId;
      }
      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }
      id = R.id.v_recycler;
      RecyclerView vRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vRecycler == null) {
        break missingId;
      }
      // Every field is non-null here. The root must be a LinearLayout or the cast throws.
      return new SlactivityParkingBinding((LinearLayout) rootView, toolbar, vImageBackground, ivThumb, webview, vRecycler);
    }
    // getResourceName expands the id into package, type and entry. For example, the name ends in
    // :id/webview when only the web view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
