/*
 * Binds the holder_game_links layout: four MaterialButtons named buy, forum, storePage and
 * support, plus a heading text, under a ConstraintLayout root. inflate builds the tree and passes
 * it to bind, which resolves each child by id in a fixed order and returns a binding only when all
 * five are present.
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

import com.google.android.material.button.MaterialButton;

import io.dalnozo.gog.client.R;

public final class HolderGameLinksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buy;

  @NonNull
  public final MaterialButton forum;

  /**
   * Uses the same game_descript_title id as HolderGameDescriptBinding. Lookups are scoped to each
   * binding's own root, so the two layouts do not interfere.
   */
  @NonNull
  public final TextView gameDescriptTitle;

  @NonNull
  public final MaterialButton storePage;

  @NonNull
  public final MaterialButton support;

  /**
   * Private; bind is its only caller and passes it only views that were found.
   */
  private HolderGameLinksBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buy,
      @NonNull MaterialButton forum, @NonNull TextView gameDescriptTitle,
      @NonNull MaterialButton storePage, @NonNull MaterialButton support) {
    this.rootView = rootView;
    this.buy = buy;
    this.forum = forum;
    this.gameDescriptTitle = gameDescriptTitle;
    this.storePage = storePage;
    this.support = support;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderGameLinksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderGameLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflater hands back this layout's root, not the parent.
    // Attaching, when requested, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_game_links, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderGameLinksBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.buy;
      // A view with id buy that is not a MaterialButton throws ClassCastException at this
      // assignment, before any null check.
      MaterialButton buy = rootView.findViewById(id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.forum;
      MaterialButton forum = rootView.findViewById(id);
      if (forum == null) {
        break missingId;
      }

      id = R.id.game_descript_title;
      TextView gameDescriptTitle = rootView.findViewById(id);
      if (gameDescriptTitle == null) {
        break missingId;
      }

      id = R.id.store_page;
      MaterialButton storePage = rootView.findViewById(id);
      if (storePage == null) {
        break missingId;
      }

      id = R.id.support;
      MaterialButton support = rootView.findViewById(id);
      if (support == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless the given view is a ConstraintLayout.
      return new HolderGameLinksBinding((ConstraintLayout) rootView, buy, forum, gameDescriptTitle,
          storePage, support);
    }
    // Reached by a break, with id at the failed lookup. For instance, a layout lacking support
    // reports that id after the other four were found.
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
