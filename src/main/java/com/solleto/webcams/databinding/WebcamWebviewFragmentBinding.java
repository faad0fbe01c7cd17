/*
 * Binds the webcam_webview_fragment layout: it holds the root LinearLayout and three child views,
 * each found once by id, so callers reach them without findViewById. inflate builds the view tree
 * and then calls bind. bind looks up each required view in turn and throws, naming the first one
 * absent, instead of returning a binding with a null field.
 */
package com.solleto.webcams.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solleto.webcams.R;

/**
 * Binds webcam_webview_fragment: the webcam page, its About heading and description.
 */
public final class WebcamWebviewFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView webcamWebview;

  @NonNull
  public final TextView webcamWebviewAbout;

  @NonNull
  public final TextView webcamWebviewDescriptionTextview;

  private WebcamWebviewFragmentBinding(@NonNull LinearLayout rootView, @NonNull WebView webcamWebview, @NonNull TextView webcamWebviewAbout, @NonNull TextView webcamWebviewDescriptionTextview) {
    this.rootView = rootView;
    this.webcamWebview = webcamWebview;
    this.webcamWebviewAbout = webcamWebviewAbout;
    this.webcamWebviewDescriptionTextview = webcamWebviewDescriptionTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebcamWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebcamWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and then added by hand, so bind always gets
    // the layout's own root rather than the parent. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.webcam_webview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebcamWebviewFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block exits at the first view that is missing; id still holds that view's id
    // for the error message below.
    missingId: {
      id = R.id.webcam_webview;
      WebView webcamWebview = ViewBindings.findChildViewById(rootView, id);
      if (webcamWebview == null) {
        break missingId;
      }

      id = R.id.webcam_webview_about;
      TextView webcamWebviewAbout = ViewBindings.findChildViewById(rootView, id);
      if (webcamWebviewAbout == null) {
        break missingId;
      }

      id = R.id.webcam_webview_description_textview;
      TextView webcamWebviewDescriptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (webcamWebviewDescriptionTextview == null) {
        break missingId;
      }

      // The cast requires the layout's root view to be a LinearLayout.
      return new WebcamWebviewFragmentBinding((LinearLayout) rootView, webcamWebview, webcamWebviewAbout, webcamWebviewDescriptionTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
