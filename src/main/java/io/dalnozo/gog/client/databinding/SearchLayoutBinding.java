/*
 * Binds a layout whose root is itself a SearchView, so nothing is looked up by ID. inflate builds
 * the view, and bind checks for null and casts the root, storing it both as the root and as
 * searchView.
 */
package io.dalnozo.gog.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;

import io.dalnozo.gog.client.R;

public final class SearchLayoutBinding implements ViewBinding {
  @NonNull
  private final SearchView rootView;

  /**
   * The same object as rootView: bind passes the one cast root for both constructor arguments.
   */
  @NonNull
  public final SearchView searchView;

  private SearchLayoutBinding(@NonNull SearchView rootView, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public SearchView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here; attaching, if asked for, happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLayoutBinding bind(@NonNull View rootView) {
    // Passing null throws here with the message "rootView", before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException at this cast.
    SearchView searchView = (SearchView) rootView;

    return new SearchLayoutBinding((SearchView) rootView, searchView);
  }
}
