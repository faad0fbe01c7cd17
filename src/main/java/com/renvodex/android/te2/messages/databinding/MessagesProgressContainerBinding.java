/*
 * Wraps the loading overlay layout, whose root is its only view, without any lookup by id.
 */
package com.renvodex.android.te2.messages.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root of messages_progress_container, the list's loading overlay, which is also its
 * only named view.
 */
public final class MessagesProgressContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout progressContainer;

  private MessagesProgressContainerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // Both fields hold the same FrameLayout object.
    this.progressContainer = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesProgressContainerBinding bind(@NonNull View rootView) {
    // Cannot throw the missing-view exception; a root that is not a FrameLayout fails the cast
    // instead.
    return new MessagesProgressContainerBinding((FrameLayout) rootView);
  }
}
