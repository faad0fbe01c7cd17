/*
 * Binds the list screen's layout in the same way: inflate builds the tree and calls bind. bind
 * finds three views and one included layout by id, wraps the included layout's root in its own
 * binding, and throws a NullPointerException naming the first id it cannot find.
 */
package com.renvodex.android.te2.messages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvodex.android.te2.messages.R;

/**
 * Holds typed references to the views of fragment_messages_list, with the included progress container as its own binding. Every field is set once, in bind, and none is ever null.
 */
public final class FragmentMessagesListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView messagesEmptyListTextView;

  @NonNull
  public final TextView messagesListSectionTitle;

  @NonNull
  public final RecyclerView messagesListView;

  /**
   * A nested binding rather than a view: it wraps the root of the included layout found under the
   * progress_container id.
   */
  @NonNull
  public final MessagesProgressContainerBinding progressContainer;

  private FragmentMessagesListBinding(@NonNull FrameLayout rootView,
      @NonNull TextView messagesEmptyListTextView,
      @NonNull TextView messagesListSectionTitle,
      @NonNull RecyclerView messagesListView,
      @NonNull MessagesProgressContainerBinding progressContainer) {
    this.rootView = rootView;
    this.messagesEmptyListTextView = messagesEmptyListTextView;
    this.messagesListSectionTitle = messagesListSectionTitle;
    this.messagesListView = messagesListView;
    this.progressContainer = progressContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessagesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and the returned view is the
    // layout's own root. The root is added to parent afterwards when asked, before bind can throw.
    View root = inflater.inflate(R.layout.fragment_messages_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesListBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view; a missing
    // messages_list_view, for example, leaves id at R.id.messages_list_view after the first two
    // lookups passed.
    int id;
    missingId: {
      id = R.id.messages_empty_list_text_view;
      TextView messagesEmptyListTextView = ViewBindings.findChildViewById(rootView, id);
      if (messagesEmptyListTextView == null) {
        break missingId;
      }

      id = R.id.messages_list_section_title;
      TextView messagesListSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (messagesListSectionTitle == null) {
        break missingId;
      }

      id = R.id.messages_list_view;
      RecyclerView messagesListView = ViewBindings.findChildViewById(rootView, id);
      if (messagesListView == null) {
        break missingId;
      }

      id = R.id.progress_container;
      View progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }
      // The included root is passed on as is; MessagesProgressContainerBinding.bind casts it to
      // FrameLayout without a lookup, so a root of another type fails there with a
      // ClassCastException.
      MessagesProgressContainerBinding binding_progressContainer = MessagesProgressContainerBinding.bind(progressContainer);

      // The root is cast to FrameLayout without a check; this line is reached only when all four
      // lookups succeeded.
      return new FragmentMessagesListBinding((FrameLayout) rootView, messagesEmptyListTextView, messagesListSectionTitle, messagesListView, binding_progressContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
