/*
 * Binds the game detail layout, a CoordinatorLayout root holding an app bar with a collapsing
 * toolbar and image pager, price and library cards, action buttons, a scroll view, a list and a
 * footer, to eighteen public view fields. inflate creates the view tree and hands it to bind, and
 * bind can also be called alone on a view inflated elsewhere. bind looks up each required child by
 * id in field order and stops at the first absent one. It then throws a NullPointerException with
 * that id's resource name, so a returned binding never holds a null field.
 */
package io.dalnozo.gog.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.rd.PageIndicatorView2;

import io.dalnozo.gog.client.R;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

public final class VuGameBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CardView cardBadgeLibrary;

    @NonNull
    public final CardView cardPrice;

    /**
     * A Barrier is a ConstraintLayout helper that positions other views and draws nothing, yet
     * bind still requires it to exist under this id.
     */
    @NonNull
    public final Barrier endAlignedBarrier;

    @NonNull
    public final ConstraintLayout footer;

    @NonNull
    public final MaterialButton gameBuy;

    @NonNull
    public final TextView gameDiscount;

    @NonNull
    public final ImageView gameImage;

    @NonNull
    public final RecyclerView gameList;

    @NonNull
    public final AppCompatTextView gamePrice;

    @NonNull
    public final NestedScrollView gameScroll;

    @NonNull
    public final MaterialButton gameShare;

    @NonNull
    public final TextView gameWasPrice;

    @NonNull
    public final MaterialButton gameWishlist;

    @NonNull
    public final ViewPager2 imagePager;

    /**
     * Its type comes from the com.rd library, so the view found under this id must be that class;
     * any other class fails the assignment in bind with ClassCastException.
     */
    @NonNull
    public final PageIndicatorView2 pageIndicator;

    @NonNull
    public final Toolbar toolbar;

    /**
     * This is the multiline CollapsingToolbarLayout from the net.opacapp package, not the Material
     * one; the import decides which class the found view is cast to.
     */
    @NonNull
    public final CollapsingToolbarLayout toolbarCollapse;

    /**
     * Private, so every instance comes through bind, which has already checked all eighteen views
     * for null.
     */
    private VuGameBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
                          @NonNull CardView cardBadgeLibrary, @NonNull CardView cardPrice,
                          @NonNull Barrier endAlignedBarrier, @NonNull ConstraintLayout footer,
                          @NonNull MaterialButton gameBuy, @NonNull TextView gameDiscount,
                          @NonNull ImageView gameImage, @NonNull RecyclerView gameList,
                          @NonNull AppCompatTextView gamePrice, @NonNull NestedScrollView gameScroll,
                          @NonNull MaterialButton gameShare, @NonNull TextView gameWasPrice,
                          @NonNull MaterialButton gameWishlist, @NonNull ViewPager2 imagePager,
                          @NonNull PageIndicatorView2 pageIndicator, @NonNull Toolbar toolbar,
                          @NonNull CollapsingToolbarLayout toolbarCollapse) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.cardBadgeLibrary = cardBadgeLibrary;
        this.cardPrice = cardPrice;
        this.endAlignedBarrier = endAlignedBarrier;
        this.footer = footer;
        this.gameBuy = gameBuy;
        this.gameDiscount = gameDiscount;
        this.gameImage = gameImage;
        this.gameList = gameList;
        this.gamePrice = gamePrice;
        this.gameScroll = gameScroll;
        this.gameShare = gameShare;
        this.gameWasPrice = gameWasPrice;
        this.gameWishlist = gameWishlist;
        this.imagePager = imagePager;
        this.pageIndicator = pageIndicator;
        this.toolbar = toolbar;
        this.toolbarCollapse = toolbarCollapse;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VuGameBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is
        // left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VuGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // Passing parent here with attachToRoot false lets the inflater derive the root's layout
        // params from parent without attaching it yet.
        View root = inflater.inflate(R.layout.vu_game, parent, false);
        if (attachToParent) {
            // Attaching happens before bind, so the lookups run on the same tree whether or not it
            // was attached; parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VuGameBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each step sets id before its lookup, so after a break id still names the failed view;
        // for example, with card_price absent, app_bar and card_badge_library pass and the message
        // names card_price.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            // Lookup order follows field order, so when several views are missing only the first
            // in this sequence is reported.
            id = R.id.card_badge_library;
            CardView cardBadgeLibrary = rootView.findViewById(id);
            if (cardBadgeLibrary == null) {
                break missingId;
            }

            id = R.id.card_price;
            CardView cardPrice = rootView.findViewById(id);
            if (cardPrice == null) {
                break missingId;
            }

            id = R.id.end_aligned_barrier;
            Barrier endAlignedBarrier = rootView.findViewById(id);
            if (endAlignedBarrier == null) {
                break missingId;
            }

            id = R.id.footer;
            ConstraintLayout footer = rootView.findViewById(id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.game_buy;
            MaterialButton gameBuy = rootView.findViewById(id);
            if (gameBuy == null) {
                break missingId;
            }

            id = R.id.game_discount;
            TextView gameDiscount = rootView.findViewById(id);
            if (gameDiscount == null) {
                break missingId;
            }

            id = R.id.game_image;
            ImageView gameImage = rootView.findViewById(id);
            if (gameImage == null) {
                break missingId;
            }

            id = R.id.game_list;
            RecyclerView gameList = rootView.findViewById(id);
            if (gameList == null) {
                break missingId;
            }

            id = R.id.game_price;
            AppCompatTextView gamePrice = rootView.findViewById(id);
            if (gamePrice == null) {
                break missingId;
            }

            id = R.id.game_scroll;
            NestedScrollView gameScroll = rootView.findViewById(id);
            if (gameScroll == null) {
                break missingId;
            }

            id = R.id.game_share;
            MaterialButton gameShare = rootView.findViewById(id);
            if (gameShare == null) {
                break missingId;
            }

            id = R.id.game_was_price;
            TextView gameWasPrice = rootView.findViewById(id);
            if (gameWasPrice == null) {
                break missingId;
            }

            id = R.id.game_wishlist;
            MaterialButton gameWishlist = rootView.findViewById(id);
            if (gameWishlist == null) {
                break missingId;
            }

            id = R.id.image_pager;
            ViewPager2 imagePager = rootView.findViewById(id);
            if (imagePager == null) {
                break missingId;
            }

            // The only camel-case id in this sequence; it must match the view's id in the layout
            // exactly as written.
            id = R.id.pageIndicator;
            PageIndicatorView2 pageIndicator = rootView.findViewById(id);
            if (pageIndicator == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_collapse;
            CollapsingToolbarLayout toolbarCollapse = rootView.findViewById(id);
            if (toolbarCollapse == null) {
                break missingId;
            }

            // The cast succeeds only if the root itself is a CoordinatorLayout; unlike the
            // children, the root's type is not checked before this point.
            return new VuGameBinding((CoordinatorLayout) rootView, appBar, cardBadgeLibrary,
                    cardPrice, endAlignedBarrier, footer, gameBuy, gameDiscount, gameImage, gameList,
                    gamePrice, gameScroll, gameShare, gameWasPrice, gameWishlist, imagePager,
                    pageIndicator, toolbar, toolbarCollapse);
        }
        // Reached only through a break; getResourceName turns the failing id into its
        // package:id/entry form, for example ending in game_share, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Both inflate overloads return bind's result directly, so this exception also surfaces
        // from inflate when the layout lacks a view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
