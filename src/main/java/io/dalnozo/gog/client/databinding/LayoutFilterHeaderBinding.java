/*
 * Binds a filter header layout whose root is a ConstraintLayout, holding its nine views in public
 * final fields. inflate builds the tree from the layout resource and passes the root to bind. bind
 * looks each view up by ID in a fixed order, reports the first one that is missing, and otherwise
 * builds the object through the private constructor. Once built, the object holds only these
 * references.
 */
package io.dalnozo.gog.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import io.dalnozo.gog.client.R;

public final class LayoutFilterHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chip chipCat;

  @NonNull
  public final Chip chipFeature;

  /**
   * Found by its own ID from the root, not through the chips, so each chip field is set by a
   * separate search of the whole tree.
   */
  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final Chip chipPrice;

  @NonNull
  public final Chip chipRelease;

  @NonNull
  public final Chip chipSystem;

  @NonNull
  public final ImageView filterClose;

  @NonNull
  public final TextView filterTitle;

  @NonNull
  public final Barrier titleBarrier;

  private LayoutFilterHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull Chip chipCat,
      @NonNull Chip chipFeature, @NonNull ChipGroup chipGroup, @NonNull Chip chipPrice,
      @NonNull Chip chipRelease, @NonNull Chip chipSystem, @NonNull ImageView filterClose,
      @NonNull TextView filterTitle, @NonNull Barrier titleBarrier) {
    this.rootView = rootView;
    this.chipCat = chipCat;
    this.chipFeature = chipFeature;
    this.chipGroup = chipGroup;
    this.chipPrice = chipPrice;
    this.chipRelease = chipRelease;
    this.chipSystem = chipSystem;
    this.filterClose = filterClose;
    this.filterTitle = filterTitle;
    this.titleBarrier = titleBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilterHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below; a given parent only lets the inflater build layout params
    // for the root.
    View root = inflater.inflate(R.layout.layout_filter_header, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilterHeaderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, whose ID is then reported.
    int id;
    // Unlike the listing bindings, the root is cast only at the return, after all nine lookups. A
    // missing view is therefore reported before a root of the wrong type would raise
    // ClassCastException.
    missingId: {
      id = R.id.chipCat;
      Chip chipCat = rootView.findViewById(id);
      if (chipCat == null) {
        break missingId;
      }

      id = R.id.chipFeature;
      Chip chipFeature = rootView.findViewById(id);
      if (chipFeature == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = rootView.findViewById(id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chipPrice;
      Chip chipPrice = rootView.findViewById(id);
      if (chipPrice == null) {
        break missingId;
      }

      id = R.id.chipRelease;
      Chip chipRelease = rootView.findViewById(id);
      if (chipRelease == null) {
        break missingId;
      }

      id = R.id.chipSystem;
      Chip chipSystem = rootView.findViewById(id);
      if (chipSystem == null) {
        break missingId;
      }

      id = R.id.filterClose;
      ImageView filterClose = rootView.findViewById(id);
      if (filterClose == null) {
        break missingId;
      }

      id = R.id.filter_title;
      TextView filterTitle = rootView.findViewById(id);
      if (filterTitle == null) {
        break missingId;
      }

      id = R.id.title_barrier;
      Barrier titleBarrier = rootView.findViewById(id);
      if (titleBarrier == null) {
        break missingId;
      }

      return new LayoutFilterHeaderBinding((ConstraintLayout) rootView, chipCat, chipFeature,
          chipGroup, chipPrice, chipRelease, chipSystem, filterClose, filterTitle, titleBarrier);
    }
    // Example: if chipCat and chipFeature are found but chipGroup is not, id is R.id.chipGroup,
    // and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
