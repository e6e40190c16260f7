/*
 * Binds a page layout whose root is a FrameLayout containing one ImageView. inflate builds the
 * tree from the layout resource and passes the root to bind, which finds the image by ID and fails
 * with the ID's resource name when it is absent. The object holds only the two references.
 */
package io.dalnozo.gog.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.dalnozo.gog.client.R;

public final class PageImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by ID anywhere under the root, not required to be the root's direct child.
   */
  @NonNull
  public final ImageView image;

  private PageImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below; a given parent only supplies layout params for the root.
    View root = inflater.inflate(R.layout.page_image, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageImageBinding bind(@NonNull View rootView) {
    // Breaks out when the view is missing, whose ID is then reported.
    int id;
    missingId: {
      // The ID comes from io.dalnozo.mythos.mvp.R, not this app's R. The layout's ImageView must
      // carry that ID for the lookup to succeed.
      id = io.dalnozo.mythos.mvp.R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The root is cast only after the image is found, so a missing image is reported ahead of a
      // root type mismatch.
      return new PageImageBinding((FrameLayout) rootView, image);
    }
    // Here id can only be the image ID, so the message always names that one resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
