/*
 * Gives typed access to the toolbar, the WebView and the loading section of the fragment_browser
 * layout, with the loading section wrapped in its own LayoutLoadingPopupBinding. Both inflate
 * methods end in bind, which finds each child by id and sets the final fields once, so a binding
 * stays tied to a single view tree.
 */
package io.dalnozo.gog.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.dalnozo.gog.client.R;

public final class FragmentBrowserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutLoadingPopupBinding loadingLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView web;

  private FragmentBrowserBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutLoadingPopupBinding loadingLayout, @NonNull Toolbar toolbar,
      @NonNull WebView web) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.toolbar = toolbar;
    this.web = web;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater returns this layout's root rather than the parent,
    // which is what bind needs. The parent still supplies layout parameters, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_browser, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that case needs a non-null parent, or addView
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.loading_layout;
      View loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }
      // The found view is passed to the nested binding, and only that binding is kept, so callers
      // reach the loading views through loadingLayout's own fields.
      LayoutLoadingPopupBinding binding_loadingLayout = LayoutLoadingPopupBinding.bind(loadingLayout);

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web;
      WebView web = rootView.findViewById(id);
      if (web == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast throws ClassCastException if the
      // given view is not a ConstraintLayout.
      return new FragmentBrowserBinding((ConstraintLayout) rootView, binding_loadingLayout, toolbar,
          web);
    }
    // Reports only the first missing id. For example, a tree without the toolbar ends here with id
    // set to R.id.toolbar, and the web lookup is never tried.
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
