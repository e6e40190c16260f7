/*
 * Wires the store results screen into the MVP base fragment by building a dispatcher that pairs a
 * cached StoreResultsPresenter with a StoreResultsVu.
 */
package io.dalnozo.gog.client.ui.fragment

import io.dalnozo.gog.client.ui.presenter.StoreResultsPresenter
import io.dalnozo.gog.client.ui.vu.StoreResultsVu
import io.dalnozo.mythos.mvp.MVPDispatcher
import io.dalnozo.mythos.viewmodel.PesenterCacheViewModel

class StoreResultsFragment : MVPFragment<StoreResultsPresenter, StoreResultsVu>() {
    override fun createMVPDispatcher(): MVPDispatcher<StoreResultsPresenter, StoreResultsVu> {
        return MVPDispatcher(
                MVP_UID,
                PesenterCacheViewModel.getViewModelPresenterCache(this, MVP_UID) {
                    StoreResultsPresenter()
                },
                { inflater, activity, fragment, container ->
                    StoreResultsVu(inflater, activity, fragment, container)
                }
        )
    }

    companion object {
        /**
         * Kept lazy because TAG is declared below; an eager initializer here would read TAG's
         * delegate before the companion had set it.
         */
        private val MVP_UID by lazy { StoreResultsFragment.TAG.hashCode() }
        val TAG by lazy { StoreResultsFragment::class.java.simpleName }
    }
}
