/*
 * Binds an overlay layout whose root is a FrameLayout containing one PageIndicatorView2. inflate
 * builds the tree from the layout resource and passes the root to bind. bind finds the indicator
 * by ID and returns the wrapper, or throws with the ID's resource name when the indicator is
 * absent.
 */
package io.dalnozo.gog.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rd.PageIndicatorView2;

import io.dalnozo.gog.client.R;

public final class PagerOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by ID anywhere in the root's subtree; the view must be a PageIndicatorView2 or a
   * subclass for the assignment to succeed.
   */
  @NonNull
  public final PageIndicatorView2 pageIndicator;

  private PagerOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull PageIndicatorView2 pageIndicator) {
    this.rootView = rootView;
    this.pageIndicator = pageIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; a given parent only provides layout params for the
    // root.
    View root = inflater.inflate(R.layout.pager_overlay, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerOverlayBinding bind(@NonNull View rootView) {
    // Breaks out when the view is missing, whose ID is then reported.
    int id;
    missingId: {
      id = R.id.pageIndicator;
      PageIndicatorView2 pageIndicator = rootView.findViewById(id);
      if (pageIndicator == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the indicator
      // lookup has succeeded.
      return new PagerOverlayBinding((FrameLayout) rootView, pageIndicator);
    }
    // With a single lookup, id always holds the pageIndicator ID when control reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
