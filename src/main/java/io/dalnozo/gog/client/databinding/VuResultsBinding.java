/*
 * Binds the results layout, whose root is a PtrFrameLayout from the in.srain.cube library, to a
 * RecyclerView and to a nested HolderEmptyStateBinding built from the empty_state child. inflate
 * passes the new tree to bind, which checks both children in order and throws a
 * NullPointerException naming the first missing id. The root appears both as the private rootView
 * and as the public pullToRefresh field.
 */
package io.dalnozo.gog.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.dalnozo.gog.client.R;

public final class VuResultsBinding implements ViewBinding {
    @NonNull
    private final PtrFrameLayout rootView;

    /**
     * A nested binding rather than a plain view: bind finds the empty_state view and hands it to
     * HolderEmptyStateBinding.bind.
     */
    @NonNull
    public final HolderEmptyStateBinding emptyState;

    @NonNull
    public final RecyclerView listResults;

    @NonNull
    public final PtrFrameLayout pullToRefresh;

    private VuResultsBinding(@NonNull PtrFrameLayout rootView,
                             @NonNull HolderEmptyStateBinding emptyState,
                             @NonNull RecyclerView listResults,
                             @NonNull PtrFrameLayout pullToRefresh) {
        this.rootView = rootView;
        this.emptyState = emptyState;
        this.listResults = listResults;
        this.pullToRefresh = pullToRefresh;
    }

    @Override
    @NonNull
    public PtrFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VuResultsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VuResultsBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout params from parent; parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.vu_results, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VuResultsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.empty_state;
            // Kept as a plain View because only its binding is stored; the null check runs first,
            // so HolderEmptyStateBinding.bind is never handed null.
            View emptyState = rootView.findViewById(id);
            if (emptyState == null) {
                break missingId;
            }
            HolderEmptyStateBinding binding_emptyState = HolderEmptyStateBinding.bind(emptyState);

            id = R.id.list_results;
            RecyclerView listResults = rootView.findViewById(id);
            if (listResults == null) {
                break missingId;
            }

            // The pull-to-refresh container is the root, so it is cast rather than found; a root
            // of another type throws ClassCastException.
            PtrFrameLayout pullToRefresh = (PtrFrameLayout) rootView;

            return new VuResultsBinding((PtrFrameLayout) rootView, binding_emptyState, listResults,
                    pullToRefresh);
        }
        // id still holds either empty_state or list_results, whichever lookup failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
