/*
 * Binds the loading layout's FrameLayout root to one background ConstraintLayout and three image
 * views, so callers reach them through final fields instead of repeated lookups. Both inflate
 * overloads end in bind, which looks up each child by id in a fixed order. bind either builds the
 * binding or throws a NullPointerException naming the first id it could not find. The binding
 * holds only the views it was given and keeps no other state.
 */
package io.dalnozo.gog.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.dalnozo.gog.client.R;

public final class ViewLoadingLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout bgLayout;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final AppCompatImageView image2;

    @NonNull
    public final AppCompatImageView image3;

    /**
     * Private, so every instance comes through bind, which has already checked each child for
     * null.
     */
    private ViewLoadingLayoutBinding(@NonNull FrameLayout rootView,
                                     @NonNull ConstraintLayout bgLayout,
                                     @NonNull AppCompatImageView image,
                                     @NonNull AppCompatImageView image2,
                                     @NonNull AppCompatImageView image3) {
        this.rootView = rootView;
        this.bgLayout = bgLayout;
        this.image = image;
        this.image2 = image2;
        this.image3 = image3;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // detached for the caller to add.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // from parent, while attaching stays under the check below; when attachToParent is true,
        // parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.view_loading_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLoadingLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Example: if the layout declares bg_layout and image but not image2, the first two
        // lookups pass and id is left at image2's id when the break fires.
        missingId: {
            id = R.id.bg_layout;
            ConstraintLayout bgLayout = rootView.findViewById(id);
            if (bgLayout == null) {
                break missingId;
            }

            // This id comes from io.dalnozo.mythos.mvp.R rather than the app's R, so the layout
            // must declare the view under that id.
            id = io.dalnozo.mythos.mvp.R.id.image;
            AppCompatImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.image2;
            AppCompatImageView image2 = rootView.findViewById(id);
            if (image2 == null) {
                break missingId;
            }

            id = R.id.image3;
            AppCompatImageView image3 = rootView.findViewById(id);
            if (image3 == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view handed to bind is not a FrameLayout,
            // since only the children are checked for null.
            return new ViewLoadingLayoutBinding((FrameLayout) rootView, bgLayout, image, image2,
                    image3);
        }
        // Reached only through a break; getResourceName expands the failing id into its
        // package:type/entry name so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
