/*
 * Binds the holder_game_details layout: a heading text, twelve further TextViews named in pairs
 * such as gameGenre and gameGenreTitle, a star image, and ConstraintLayout helpers (one Guideline
 * and seven Barriers). The inflate methods only build the tree and delegate to bind, which looks
 * up all 22 children in a fixed order and stops at the first one missing. Helpers are required
 * just like visible views, so removing any of them from the layout makes bind throw.
 */
package io.dalnozo.gog.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import io.dalnozo.gog.client.R;

public final class HolderGameDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a ConstraintLayout helper view that is not drawn. bind still requires it, so it
   * must stay in the layout.
   */
  @NonNull
  public final Guideline detailsCenter;

  /**
   * One of six Barriers named after a pair of text views. Like genreBottom, platformBottom,
   * publisherBottom, ratingBottom and releaseBottom, it is looked up and null-checked exactly like
   * an ordinary view.
   */
  @NonNull
  public final Barrier developerBottom;

  @NonNull
  public final TextView gameDetailsTitle;

  @NonNull
  public final TextView gameDeveloper;

  @NonNull
  public final TextView gameDeveloperTitle;

  @NonNull
  public final TextView gameGenre;

  @NonNull
  public final TextView gameGenreTitle;

  @NonNull
  public final TextView gamePlatform;

  @NonNull
  public final TextView gamePlatformTitle;

  @NonNull
  public final TextView gamePublisher;

  @NonNull
  public final TextView gamePublisherTitle;

  /**
   * Shares its id name with the grid holder's game_rating. Each binding searches only its own
   * root, so reusing ids across layouts does not clash.
   */
  @NonNull
  public final TextView gameRating;

  @NonNull
  public final TextView gameRatingTitle;

  @NonNull
  public final TextView gameRelease;

  @NonNull
  public final TextView gameReleaseTitle;

  /**
   * Typed as AppCompatImageView, so a view with id game_star of another class makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageView gameStar;

  @NonNull
  public final Barrier genreBottom;

  @NonNull
  public final Barrier platformBottom;

  @NonNull
  public final Barrier publisherBottom;

  @NonNull
  public final Barrier ratingBottom;

  @NonNull
  public final Barrier releaseBottom;

  /**
   * The seventh Barrier and the last lookup in bind, so it is checked only after every other view
   * has been found.
   */
  @NonNull
  public final Barrier titleEnd;

  /**
   * Private, so bind is the only way to obtain an instance. After the root, the arguments follow
   * the alphabetical order of the id names.
   */
  private HolderGameDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline detailsCenter, @NonNull Barrier developerBottom,
      @NonNull TextView gameDetailsTitle, @NonNull TextView gameDeveloper,
      @NonNull TextView gameDeveloperTitle, @NonNull TextView gameGenre,
      @NonNull TextView gameGenreTitle, @NonNull TextView gamePlatform,
      @NonNull TextView gamePlatformTitle, @NonNull TextView gamePublisher,
      @NonNull TextView gamePublisherTitle, @NonNull TextView gameRating,
      @NonNull TextView gameRatingTitle, @NonNull TextView gameRelease,
      @NonNull TextView gameReleaseTitle, @NonNull AppCompatImageView gameStar,
      @NonNull Barrier genreBottom, @NonNull Barrier platformBottom,
      @NonNull Barrier publisherBottom, @NonNull Barrier ratingBottom,
      @NonNull Barrier releaseBottom, @NonNull Barrier titleEnd) {
    this.rootView = rootView;
    this.detailsCenter = detailsCenter;
    this.developerBottom = developerBottom;
    this.gameDetailsTitle = gameDetailsTitle;
    this.gameDeveloper = gameDeveloper;
    this.gameDeveloperTitle = gameDeveloperTitle;
    this.gameGenre = gameGenre;
    this.gameGenreTitle = gameGenreTitle;
    this.gamePlatform = gamePlatform;
    this.gamePlatformTitle = gamePlatformTitle;
    this.gamePublisher = gamePublisher;
    this.gamePublisherTitle = gamePublisherTitle;
    this.gameRating = gameRating;
    this.gameRatingTitle = gameRatingTitle;
    this.gameRelease = gameRelease;
    this.gameReleaseTitle = gameReleaseTitle;
    this.gameStar = gameStar;
    this.genreBottom = genreBottom;
    this.platformBottom = platformBottom;
    this.publisherBottom = publisherBottom;
    this.ratingBottom = ratingBottom;
    this.releaseBottom = releaseBottom;
    this.titleEnd = titleEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout object that bind received and cast.
    return rootView;
  }

  @NonNull
  public static HolderGameDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the XML root are not turned into layout
    // parameters. A caller adding the view to a container later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderGameDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that the inflater returns the layout root rather than the parent,
    // while the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.holder_game_details, parent, false);
    if (attachToParent) {
      // Only for attachToParent true, which needs a non-null parent, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderGameDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block exists only as a break target. Any failed lookup jumps past the return to
    // the throw below, leaving id at the lookup that failed.
    missingId: {
      // Lookups run alphabetically by id name, from details_center to title_end. A layout missing
      // both game_genre and title_end reports only game_genre, because the method stops there.
      id = R.id.details_center;
      Guideline detailsCenter = rootView.findViewById(id);
      if (detailsCenter == null) {
        break missingId;
      }

      id = R.id.developer_bottom;
      // Barrier and Guideline results are typed by their declared locals, so a view with this id
      // but another class fails with ClassCastException rather than the missing-view error.
      Barrier developerBottom = rootView.findViewById(id);
      if (developerBottom == null) {
        break missingId;
      }

      id = R.id.game_details_title;
      TextView gameDetailsTitle = rootView.findViewById(id);
      if (gameDetailsTitle == null) {
        break missingId;
      }

      id = R.id.game_developer;
      TextView gameDeveloper = rootView.findViewById(id);
      if (gameDeveloper == null) {
        break missingId;
      }

      id = R.id.game_developer_title;
      TextView gameDeveloperTitle = rootView.findViewById(id);
      if (gameDeveloperTitle == null) {
        break missingId;
      }

      id = R.id.game_genre;
      TextView gameGenre = rootView.findViewById(id);
      if (gameGenre == null) {
        break missingId;
      }

      id = R.id.game_genre_title;
      TextView gameGenreTitle = rootView.findViewById(id);
      if (gameGenreTitle == null) {
        break missingId;
      }

      id = R.id.game_platform;
      TextView gamePlatform = rootView.findViewById(id);
      if (gamePlatform == null) {
        break missingId;
      }

      id = R.id.game_platform_title;
      TextView gamePlatformTitle = rootView.findViewById(id);
      if (gamePlatformTitle == null) {
        break missingId;
      }

      id = R.id.game_publisher;
      TextView gamePublisher = rootView.findViewById(id);
      if (gamePublisher == null) {
        break missingId;
      }

      id = R.id.game_publisher_title;
      TextView gamePublisherTitle = rootView.findViewById(id);
      if (gamePublisherTitle == null) {
        break missingId;
      }

      id = R.id.game_rating;
      TextView gameRating = rootView.findViewById(id);
      if (gameRating == null) {
        break missingId;
      }

      id = R.id.game_rating_title;
      TextView gameRatingTitle = rootView.findViewById(id);
      if (gameRatingTitle == null) {
        break missingId;
      }

      id = R.id.game_release;
      TextView gameRelease = rootView.findViewById(id);
      if (gameRelease == null) {
        break missingId;
      }

      id = R.id.game_release_title;
      TextView gameReleaseTitle = rootView.findViewById(id);
      if (gameReleaseTitle == null) {
        break missingId;
      }

      id = R.id.game_star;
      AppCompatImageView gameStar = rootView.findViewById(id);
      if (gameStar == null) {
        break missingId;
      }

      id = R.id.genre_bottom;
      Barrier genreBottom = rootView.findViewById(id);
      if (genreBottom == null) {
        break missingId;
      }

      id = R.id.platform_bottom;
      Barrier platformBottom = rootView.findViewById(id);
      if (platformBottom == null) {
        break missingId;
      }

      id = R.id.publisher_bottom;
      Barrier publisherBottom = rootView.findViewById(id);
      if (publisherBottom == null) {
        break missingId;
      }

      id = R.id.rating_bottom;
      Barrier ratingBottom = rootView.findViewById(id);
      if (ratingBottom == null) {
        break missingId;
      }

      id = R.id.release_bottom;
      Barrier releaseBottom = rootView.findViewById(id);
      if (releaseBottom == null) {
        break missingId;
      }

      id = R.id.title_end;
      Barrier titleEnd = rootView.findViewById(id);
      if (titleEnd == null) {
        break missingId;
      }

      // Reached only when all 22 lookups returned non-null. The root cast throws
      // ClassCastException if the given view is not a ConstraintLayout.
      return new HolderGameDetailsBinding((ConstraintLayout) rootView, detailsCenter,
          developerBottom, gameDetailsTitle, gameDeveloper, gameDeveloperTitle, gameGenre,
          gameGenreTitle, gamePlatform, gamePlatformTitle, gamePublisher, gamePublisherTitle,
          gameRating, gameRatingTitle, gameRelease, gameReleaseTitle, gameStar, genreBottom,
          platformBottom, publisherBottom, ratingBottom, releaseBottom, titleEnd);
    }
    // getResourceName turns the recorded int id back into its full resource name, for example one
    // ending in id/release_bottom when that barrier is missing, so the message names the view
    // rather than a raw number.
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
