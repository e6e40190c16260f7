/*
 * Wraps one inflated grid listing layout whose root is a ConstraintLayout and holds its views in
 * fourteen public final fields, so callers skip repeated lookups. inflate builds the view tree
 * from the layout resource and passes the root to bind. bind finds each view by ID in a fixed
 * order and hands them all to the private constructor; it can also be called directly on a view
 * that is already inflated. After construction the object only holds references and keeps no other
 * state.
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
import io.dalnozo.gog.client.ui.view.LoadingLayout;

public final class HolderGameListingGridLibBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeLibrary;

  @NonNull
  public final TextView badgeWishlist;

  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final View gameClick;

  @NonNull
  public final AppCompatImageView gameImage;

  @NonNull
  public final AppCompatImageView gameLinux;

  @NonNull
  public final TextView gameName;

  @NonNull
  public final AppCompatImageView gameOsx;

  @NonNull
  public final TextView gameRating;

  @NonNull
  public final AppCompatImageView gameStar;

  @NonNull
  public final AppCompatImageView gameWin;

  @NonNull
  public final TextView gameYear;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final View ratingSeparator;

  /**
   * Private, so instances come only from bind, which has already checked that every view argument
   * is non-null.
   */
  private HolderGameListingGridLibBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView badgeLibrary, @NonNull TextView badgeWishlist,
      @NonNull ConstraintLayout frameLayout, @NonNull View gameClick,
      @NonNull AppCompatImageView gameImage, @NonNull AppCompatImageView gameLinux,
      @NonNull TextView gameName, @NonNull AppCompatImageView gameOsx,
      @NonNull TextView gameRating, @NonNull AppCompatImageView gameStar,
      @NonNull AppCompatImageView gameWin, @NonNull TextView gameYear,
      @NonNull LoadingLayout loadingLayout, @NonNull View ratingSeparator) {
    this.rootView = rootView;
    this.badgeLibrary = badgeLibrary;
    this.badgeWishlist = badgeWishlist;
    this.frameLayout = frameLayout;
    this.gameClick = gameClick;
    this.gameImage = gameImage;
    this.gameLinux = gameLinux;
    this.gameName = gameName;
    this.gameOsx = gameOsx;
    this.gameRating = gameRating;
    this.gameStar = gameStar;
    this.gameWin = gameWin;
    this.gameYear = gameYear;
    this.loadingLayout = loadingLayout;
    this.ratingSeparator = ratingSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderGameListingGridLibBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the inflater builds no layout params for the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderGameListingGridLibBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; a given parent still lets it build layout params for
    // the root.
    View root = inflater.inflate(R.layout.holder_game_listing_grid_lib, parent, false);
    // A true flag needs a non-null parent, since addView is called on it; the view is added before
    // bind, so bind sees the same tree either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderGameListingGridLibBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, whose ID is then reported.
    int id;
    // Every lookup sits in this labeled block. Reaching the return leaves the method, while a
    // break jumps past the block with id still holding the ID that failed. findViewById searches
    // the root's whole subtree, the root included.
    missingId: {
      id = R.id.badge_library;
      TextView badgeLibrary = rootView.findViewById(id);
      if (badgeLibrary == null) {
        break missingId;
      }

      id = R.id.badge_wishlist;
      TextView badgeWishlist = rootView.findViewById(id);
      if (badgeWishlist == null) {
        break missingId;
      }

      // A cast rather than a lookup: a root that is not a ConstraintLayout throws
      // ClassCastException here, not the missing-view error below.
      ConstraintLayout frameLayout = (ConstraintLayout) rootView;

      id = R.id.game_click;
      View gameClick = rootView.findViewById(id);
      if (gameClick == null) {
        break missingId;
      }

      id = R.id.gameImage;
      AppCompatImageView gameImage = rootView.findViewById(id);
      if (gameImage == null) {
        break missingId;
      }

      id = R.id.game_linux;
      AppCompatImageView gameLinux = rootView.findViewById(id);
      if (gameLinux == null) {
        break missingId;
      }

      id = R.id.game_name;
      TextView gameName = rootView.findViewById(id);
      if (gameName == null) {
        break missingId;
      }

      id = R.id.game_osx;
      AppCompatImageView gameOsx = rootView.findViewById(id);
      if (gameOsx == null) {
        break missingId;
      }

      id = R.id.gameRating;
      TextView gameRating = rootView.findViewById(id);
      if (gameRating == null) {
        break missingId;
      }

      id = R.id.game_star;
      AppCompatImageView gameStar = rootView.findViewById(id);
      if (gameStar == null) {
        break missingId;
      }

      id = R.id.game_win;
      AppCompatImageView gameWin = rootView.findViewById(id);
      if (gameWin == null) {
        break missingId;
      }

      id = R.id.game_year;
      TextView gameYear = rootView.findViewById(id);
      if (gameYear == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LoadingLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.rating_separator;
      View ratingSeparator = rootView.findViewById(id);
      if (ratingSeparator == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and frameLayout end up as one
      // object.
      return new HolderGameListingGridLibBinding((ConstraintLayout) rootView, badgeLibrary,
          badgeWishlist, frameLayout, gameClick, gameImage, gameLinux, gameName, gameOsx,
          gameRating, gameStar, gameWin, gameYear, loadingLayout, ratingSeparator);
    }
    // Example: if badge_library and badge_wishlist are found but game_click is absent, id is
    // R.id.game_click here, and getResourceName returns a package:id/game_click style name that is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
