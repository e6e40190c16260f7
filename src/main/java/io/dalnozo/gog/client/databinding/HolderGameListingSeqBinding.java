/*
 * Wraps one inflated sequential listing layout whose root is a ConstraintLayout and holds its
 * views in sixteen public final fields. inflate builds the tree from the layout resource and
 * passes the root to bind. bind looks up fifteen views by ID in a fixed order, takes the root
 * itself as the sixteenth, and hands everything to the private constructor. bind also works on a
 * view inflated elsewhere, as long as the same IDs and root type are present. The object keeps no
 * state beyond these references.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.dalnozo.gog.client.R;
import io.dalnozo.gog.client.ui.view.LoadingLayout;

public final class HolderGameListingSeqBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeLibrary;

  @NonNull
  public final TextView badgeWishlist;

  @NonNull
  public final Barrier endAlignedBarrier;

  @NonNull
  public final ConstraintLayout gameClick;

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

  @NonNull
  public final LoadingLayout loadingLayout;

  /**
   * Private, so instances come only from bind after all fifteen lookups have succeeded.
   */
  private HolderGameListingSeqBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView badgeLibrary, @NonNull TextView badgeWishlist,
      @NonNull Barrier endAlignedBarrier, @NonNull ConstraintLayout gameClick,
      @NonNull TextView gameDiscount, @NonNull AppCompatImageView gameImage,
      @NonNull AppCompatImageView gameLinux, @NonNull TextView gameName,
      @NonNull AppCompatImageView gameOsx, @NonNull AppCompatTextView gamePrice,
      @NonNull TextView gameRating, @NonNull AppCompatImageView gameStar,
      @NonNull TextView gameWasPrice, @NonNull AppCompatImageView gameWin,
      @NonNull TextView gameYear, @NonNull LoadingLayout loadingLayout) {
    this.rootView = rootView;
    this.badgeLibrary = badgeLibrary;
    this.badgeWishlist = badgeWishlist;
    this.endAlignedBarrier = endAlignedBarrier;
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
  public static HolderGameListingSeqBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderGameListingSeqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; a given parent still supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.holder_game_listing_seq, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderGameListingSeqBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, whose ID is then reported.
    int id;
    // A break leaves id set to the ID of the first lookup that returned null; the return inside
    // the block is reached only when none did.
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

      id = R.id.end_aligned_barrier;
      Barrier endAlignedBarrier = rootView.findViewById(id);
      if (endAlignedBarrier == null) {
        break missingId;
      }

      // Cast placed between lookups: a root that is not a ConstraintLayout throws
      // ClassCastException here, after the first three lookups but before the remaining ones.
      ConstraintLayout gameClick = (ConstraintLayout) rootView;

      id = R.id.game_discount;
      TextView gameDiscount = rootView.findViewById(id);
      if (gameDiscount == null) {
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

      id = R.id.game_price;
      AppCompatTextView gamePrice = rootView.findViewById(id);
      if (gamePrice == null) {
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

      id = R.id.loading_layout;
      LoadingLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so rootView and gameClick are one object.
      return new HolderGameListingSeqBinding((ConstraintLayout) rootView, badgeLibrary,
          badgeWishlist, endAlignedBarrier, gameClick, gameDiscount, gameImage, gameLinux, gameName,
          gameOsx, gamePrice, gameRating, gameStar, gameWasPrice, gameWin, gameYear, loadingLayout);
    }
    // Example: with every view present except game_was_price, id is R.id.game_was_price here, and
    // the message ends in a package:id/game_was_price style name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
