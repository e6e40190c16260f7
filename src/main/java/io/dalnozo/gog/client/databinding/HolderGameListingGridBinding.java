/*
 * Binds the holder_game_listing_grid layout: a ConstraintLayout root holding five image views,
 * eight text views, a plain View named gameClick and a LoadingLayout. inflate builds the tree and
 * defers to bind, which checks fifteen children by id in alphabetical order and takes the root
 * itself as frameLayout. If a child is absent, it throws a NullPointerException naming the first
 * missing id.
 */
package io.dalnozo.gog.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.dalnozo.gog.client.R;
import io.dalnozo.gog.client.ui.view.LoadingLayout;

public final class HolderGameListingGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeLibrary;

  @NonNull
  public final TextView badgeWishlist;

  /**
   * The root itself, the same object getRoot returns; it is not looked up by id.
   */
  @NonNull
  public final ConstraintLayout frameLayout;

  /**
   * Typed as a plain View, so any view class with id game_click is accepted.
   */
  @NonNull
  public final View gameClick;

  @NonNull
  public final TextView gameDiscount;

  @NonNull
  public final AppCompatImageView gameImage;

  @NonNull
  public final AppCompatImageView gameLinux;

  @NonNull
  public final TextView gameName;

  @NonNull
  public final AppCompatImageView gameOsx;

  /**
   * Declared as AppCompatTextView, unlike the other texts, so the view with id game_price must be
   * that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView gamePrice;

  @NonNull
  public final TextView gameRating;

  @NonNull
  public final AppCompatImageView gameStar;

  @NonNull
  public final TextView gameWasPrice;

  @NonNull
  public final AppCompatImageView gameWin;

  @NonNull
  public final TextView gameYear;

  /**
   * Found directly as a LoadingLayout, whereas FragmentBrowserBinding wraps its loading_layout
   * view in a nested binding. The same id maps to different types per layout because each binding
   * searches only its own root.
   */
  @NonNull
  public final LoadingLayout loadingLayout;

  /**
   * Private, and called once by bind after all lookups pass, with rootView and frameLayout
   * receiving the same object.
   */
  private HolderGameListingGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView badgeLibrary, @NonNull TextView badgeWishlist,
      @NonNull ConstraintLayout frameLayout, @NonNull View gameClick,
      @NonNull TextView gameDiscount, @NonNull AppCompatImageView gameImage,
      @NonNull AppCompatImageView gameLinux, @NonNull TextView gameName,
      @NonNull AppCompatImageView gameOsx, @NonNull AppCompatTextView gamePrice,
      @NonNull TextView gameRating, @NonNull AppCompatImageView gameStar,
      @NonNull TextView gameWasPrice, @NonNull AppCompatImageView gameWin,
      @NonNull TextView gameYear, @NonNull LoadingLayout loadingLayout) {
    this.rootView = rootView;
    this.badgeLibrary = badgeLibrary;
    this.badgeWishlist = badgeWishlist;
    this.frameLayout = frameLayout;
    this.gameClick = gameClick;
    this.gameDiscount = gameDiscount;
    this.gameImage = gameImage;
    this.gameLinux = gameLinux;
    this.gameName = gameName;
    this.gameOsx = gameOsx;
    this.gamePrice = gamePrice;
    this.gameRating = gameRating;
    this.gameStar = gameStar;
    this.gameWasPrice = gameWasPrice;
    this.gameWin = gameWin;
    this.gameYear = gameYear;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderGameListingGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderGameListingGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the inflater returns this layout's root, which bind requires. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.holder_game_listing_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderGameListingGridBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the throw below, skipping the return, with id
    // left at that lookup.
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

      // The cast sits between lookups, so a root that is not a ConstraintLayout passes the two
      // badge checks and then throws ClassCastException here, before game_click is checked.
      ConstraintLayout frameLayout = (ConstraintLayout) rootView;

      id = R.id.game_click;
      View gameClick = rootView.findViewById(id);
      if (gameClick == null) {
        break missingId;
      }

      id = R.id.game_discount;
      TextView gameDiscount = rootView.findViewById(id);
      if (gameDiscount == null) {
        break missingId;
      }

      id = R.id.game_image;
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

      id = R.id.game_price;
      // Declared type here must match the field and constructor parameter type; changing one
      // without the others stops the file compiling.
      AppCompatTextView gamePrice = rootView.findViewById(id);
      if (gamePrice == null) {
        break missingId;
      }

      id = R.id.game_rating;
      TextView gameRating = rootView.findViewById(id);
      if (gameRating == null) {
        break missingId;
      }

      id = R.id.game_star;
      AppCompatImageView gameStar = rootView.findViewById(id);
      if (gameStar == null) {
        break missingId;
      }

      id = R.id.game_was_price;
      TextView gameWasPrice = rootView.findViewById(id);
      if (gameWasPrice == null) {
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

      // The last lookup; reaching the return below means all fifteen children were found.
      id = R.id.loading_layout;
      LoadingLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      return new HolderGameListingGridBinding((ConstraintLayout) rootView, badgeLibrary,
          badgeWishlist, frameLayout, gameClick, gameDiscount, gameImage, gameLinux, gameName,
          gameOsx, gamePrice, gameRating, gameStar, gameWasPrice, gameWin, gameYear, loadingLayout);
    }
    // id still holds the failed lookup, for example R.id.game_was_price if that text is missing,
    // and getResourceName turns it into the full name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
