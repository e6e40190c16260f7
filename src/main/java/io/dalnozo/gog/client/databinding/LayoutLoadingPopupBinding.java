/*
 * Binds a layout whose root is itself a LoadingLayout. inflate builds the view and bind casts the
 * root, storing it as both the root and loadingLayout.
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

public final class LayoutLoadingPopupBinding implements ViewBinding {
  @NonNull
  private final LoadingLayout rootView;

  /**
   * Holds the same object as rootView: bind passes the one cast root for both constructor
   * arguments.
   */
  @NonNull
  public final LoadingLayout loadingLayout;

  private LayoutLoadingPopupBinding(@NonNull LoadingLayout rootView,
      @NonNull LoadingLayout loadingLayout) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public LoadingLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_loading_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingPopupBinding bind(@NonNull View rootView) {
    // Passing null throws NullPointerException with the message "rootView" before any cast is
    // tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException at this cast.
    LoadingLayout loadingLayout = (LoadingLayout) rootView;

    return new LayoutLoadingPopupBinding((LoadingLayout) rootView, loadingLayout);
  }
}
