/*
 * Binds the holder_empty_state layout, whose ConstraintLayout root holds an icon and a message
 * text. The inflate methods build the tree and pass it to bind, which resolves both children by id
 * and returns a binding whose emptyContainer and getRoot() are the same object.
 */
package io.dalnozo.gog.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.dalnozo.gog.client.R;

public final class HolderEmptyStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout emptyContainer;

  @NonNull
  public final AppCompatImageView emptyIcon;

  @NonNull
  public final TextView emptyMsg;

  private HolderEmptyStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyContainer, @NonNull AppCompatImageView emptyIcon,
      @NonNull TextView emptyMsg) {
    this.rootView = rootView;
    this.emptyContainer = emptyContainer;
    this.emptyIcon = emptyIcon;
    this.emptyMsg = emptyMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflater returns the new root, not the parent. The parent only
    // contributes layout parameters.
    View root = inflater.inflate(R.layout.holder_empty_state, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which then requires a non-null parent, or addView
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderEmptyStateBinding bind(@NonNull View rootView) {
    // The root view itself serves as the empty container.
    ConstraintLayout emptyContainer = (ConstraintLayout) rootView;

    // The root cast above runs before any lookup, so a root of another type fails with
    // ClassCastException before any id is checked.
    int id;
    missingId: {
      id = R.id.empty_icon;
      AppCompatImageView emptyIcon = rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.empty_msg;
      TextView emptyMsg = rootView.findViewById(id);
      if (emptyMsg == null) {
        break missingId;
      }

      // Built only after both lookups return non-null views, and the constructor is private, so no
      // instance holds a null field.
      return new HolderEmptyStateBinding((ConstraintLayout) rootView, emptyContainer, emptyIcon,
          emptyMsg);
    }
    // Reached only through a break, with id holding the lookup that failed. A layout missing
    // empty_msg reports empty_msg, while empty_icon, found earlier, is not mentioned.
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
