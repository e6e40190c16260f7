/*
 * Gives the wishlist results screen its MVP dispatcher, joining a WishlistResultsPresenter from a
 * view-model cache with a freshly inflated WishlistResultsVu.
 */
package io.dalnozo.gog.client.ui.fragment

import io.dalnozo.gog.client.ui.presenter.WishlistResultsPresenter
import io.dalnozo.gog.client.ui.vu.WishlistResultsVu
import io.dalnozo.mythos.mvp.MVPDispatcher
import io.dalnozo.mythos.viewmodel.PesenterCacheViewModel

class WishlistResultsFragment : MVPFragment<WishlistResultsPresenter, WishlistResultsVu>() {
    override fun createMVPDispatcher(): MVPDispatcher<WishlistResultsPresenter, WishlistResultsVu> {
        return MVPDispatcher(
                MVP_UID, PesenterCacheViewModel.getViewModelPresenterCache(this, MVP_UID) {
            WishlistResultsPresenter()
        },
                { inflater, activity, fragment, container ->
                    WishlistResultsVu(inflater, activity, fragment, container)
                }
        )
    }

    companion object {
        /**
         * Hash of the simple class name; computed lazily on first use so TAG, declared after it,
         * is already set up.
         */
        private val MVP_UID by lazy { WishlistResultsFragment.TAG.hashCode() }
        val TAG by lazy { WishlistResultsFragment::class.java.simpleName }
    }
}
