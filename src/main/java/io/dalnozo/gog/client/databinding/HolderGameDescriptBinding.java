/*
 * Binds the holder_game_descript layout: a ConstraintLayout root with two text views. inflate
 * creates the tree and defers to bind, which finds both texts by id and fails with a
 * NullPointerException naming the first one absent.
 */
package io.dalnozo.gog.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.dalnozo.gog.client.R;

public final class HolderGameDescriptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gameDescript;

  @NonNull
  public final TextView gameDescriptTitle;

  private HolderGameDescriptBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gameDescript, @NonNull TextView gameDescriptTitle) {
    this.rootView = rootView;
    this.gameDescript = gameDescript;
    this.gameDescriptTitle = gameDescriptTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderGameDescriptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderGameDescriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater returns the layout root rather than the parent, which
    // is what bind needs. Attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_game_descript, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderGameDescriptBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.game_descript;
      // findViewById searches the root and its descendants. Its result is cast to the declared
      // type, so a view with this id but of another class throws ClassCastException here instead
      // of the missing-view error.
      TextView gameDescript = rootView.findViewById(id);
      if (gameDescript == null) {
        break missingId;
      }

      id = R.id.game_descript_title;
      TextView gameDescriptTitle = rootView.findViewById(id);
      if (gameDescriptTitle == null) {
        break missingId;
      }

      // The constructor is private and called only here, after both lookups succeeded, so no
      // binding holds a null field.
      return new HolderGameDescriptBinding((ConstraintLayout) rootView, gameDescript,
          gameDescriptTitle);
    }
    // id still holds the failed lookup, so a missing title names game_descript_title, while a
    // missing game_descript stops before the title is even checked.
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
