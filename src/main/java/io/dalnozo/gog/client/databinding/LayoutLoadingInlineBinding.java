/*
 * Binds a layout whose root is itself a LoadingLayout, with no children looked up. inflate builds
 * the view and bind casts the root, storing the result in both getRoot's field and loadingView.
 */
package io.dalnozo.gog.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.dalnozo.gog.client.R;
import io.dalnozo.gog.client.ui.view.LoadingLayout;

public final class LayoutLoadingInlineBinding implements ViewBinding {
  @NonNull
  private final LoadingLayout rootView;

  /**
   * The same object as rootView, since bind passes the one cast root for both arguments.
   */
  @NonNull
  public final LoadingLayout loadingView;

  private LayoutLoadingInlineBinding(@NonNull LoadingLayout rootView,
      @NonNull LoadingLayout loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LoadingLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingInlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingInlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_loading_inline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingInlineBinding bind(@NonNull View rootView) {
    // An explicit null check that the two-view-lookup bindings lack; passing null throws here with
    // the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    LoadingLayout loadingView = (LoadingLayout) rootView;

    return new LayoutLoadingInlineBinding((LoadingLayout) rootView, loadingView);
  }
}
