/*
 * Binds the main screen layout, whose root is a DrawerLayout, to fourteen public view fields
 * covering the app bar, tabs, results pager, sort and filter buttons and a filter NavigationView.
 * inflate builds the tree and passes it to bind. bind finds each child by id in field order,
 * breaking out at the first missing one and throwing a NullPointerException that names it. The
 * root is held twice, as the private rootView returned by getRoot and as the public drawerLayout
 * field, both the same object.
 */
package io.dalnozo.gog.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import io.dalnozo.gog.client.R;

public final class VuMainBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final TextView appVersion;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final CoordinatorLayout coordinator;

    /**
     * Same object as rootView; bind fills it by casting the root, not by an id lookup, so it has
     * no missing-view check.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final MaterialButton filterApply;

    @NonNull
    public final MaterialButton filterButton;

    @NonNull
    public final MaterialButton filterClear;

    @NonNull
    public final NavigationView filterView;

    /**
     * A Guideline is a ConstraintLayout helper for positioning that draws nothing, yet it is
     * looked up and required like the other views.
     */
    @NonNull
    public final Guideline guideHorCenter;

    /**
     * This is the androidx.viewpager ViewPager, not ViewPager2, so it takes a PagerAdapter rather
     * than a RecyclerView adapter.
     */
    @NonNull
    public final ViewPager resultsPager;

    @NonNull
    public final MaterialButton sortButton;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Takes the root twice, as rootView and drawerLayout, and bind passes the same reference for
     * both.
     */
    private VuMainBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appBar,
                          @NonNull TextView appVersion, @NonNull ConstraintLayout constraintLayout,
                          @NonNull CoordinatorLayout coordinator, @NonNull DrawerLayout drawerLayout,
                          @NonNull MaterialButton filterApply, @NonNull MaterialButton filterButton,
                          @NonNull MaterialButton filterClear, @NonNull NavigationView filterView,
                          @NonNull Guideline guideHorCenter, @NonNull ViewPager resultsPager,
                          @NonNull MaterialButton sortButton, @NonNull TabLayout tabLayout,
                          @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.appVersion = appVersion;
        this.constraintLayout = constraintLayout;
        this.coordinator = coordinator;
        this.drawerLayout = drawerLayout;
        this.filterApply = filterApply;
        this.filterButton = filterButton;
        this.filterClear = filterClear;
        this.filterView = filterView;
        this.guideHorCenter = guideHorCenter;
        this.resultsPager = resultsPager;
        this.sortButton = sortButton;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VuMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the DrawerLayout root gets no container layout params and
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VuMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater derive layout params for the
        // root without attaching it here.
        View root = inflater.inflate(R.layout.vu_main, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, since addView is called on it
            // before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VuMainBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // For example, with filter_clear absent, the six lookups before it pass, id is left at
        // filter_clear and the message names that entry.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.app_version;
            TextView appVersion = rootView.findViewById(id);
            if (appVersion == null) {
                break missingId;
            }

            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = rootView.findViewById(id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.coordinator;
            CoordinatorLayout coordinator = rootView.findViewById(id);
            if (coordinator == null) {
                break missingId;
            }

            // No lookup here because the drawer is the root itself; this cast runs before the
            // later lookups, so a root of another type throws ClassCastException even if a later
            // view is also missing.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.filter_apply;
            MaterialButton filterApply = rootView.findViewById(id);
            if (filterApply == null) {
                break missingId;
            }

            id = R.id.filter_button;
            MaterialButton filterButton = rootView.findViewById(id);
            if (filterButton == null) {
                break missingId;
            }

            id = R.id.filter_clear;
            MaterialButton filterClear = rootView.findViewById(id);
            if (filterClear == null) {
                break missingId;
            }

            id = R.id.filter_view;
            NavigationView filterView = rootView.findViewById(id);
            if (filterView == null) {
                break missingId;
            }

            id = R.id.guide_hor_center;
            Guideline guideHorCenter = rootView.findViewById(id);
            if (guideHorCenter == null) {
                break missingId;
            }

            id = R.id.results_pager;
            ViewPager resultsPager = rootView.findViewById(id);
            if (resultsPager == null) {
                break missingId;
            }

            id = R.id.sort_button;
            MaterialButton sortButton = rootView.findViewById(id);
            if (sortButton == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            // findViewById searches only the tree under rootView, so this toolbar id resolves
            // within this layout alone.
            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // This second cast of the same root cannot fail once the cast above has succeeded.
            return new VuMainBinding((DrawerLayout) rootView, appBar, appVersion, constraintLayout,
                    coordinator, drawerLayout, filterApply, filterButton, filterClear, filterView,
                    guideHorCenter, resultsPager, sortButton, tabLayout, toolbar);
        }
        // Reached only through a break; getResourceName gives the full name of the missing id for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
