/*
 * Gives MVPFragment a dispatcher that pairs LibraryResultsVu with a LibraryResultsPresenter. The
 * presenter is looked up through PesenterCacheViewModel under MVP_UID.
 */
package io.dalnozo.gog.client.ui.fragment

import io.dalnozo.gog.client.ui.presenter.LibraryResultsPresenter
import io.dalnozo.gog.client.ui.vu.LibraryResultsVu
import io.dalnozo.mythos.mvp.MVPDispatcher
import io.dalnozo.mythos.viewmodel.PesenterCacheViewModel

class LibraryResultsFragment : MVPFragment<LibraryResultsPresenter, LibraryResultsVu>() {
    /**
     * MVPFragment calls this lazily, on the first use of its dispatcher.
     */
    override fun createMVPDispatcher(): MVPDispatcher<LibraryResultsPresenter, LibraryResultsVu> {
        return MVPDispatcher(
                MVP_UID,
                PesenterCacheViewModel.getViewModelPresenterCache(this, MVP_UID) {
                    LibraryResultsPresenter()
                },
                { inflater, activity, fragment, container ->
                    LibraryResultsVu(inflater, activity, fragment, container)
                }
        )
    }

    companion object {
        /**
         * Lazy because TAG is declared below; an eager initializer would read TAG before it is
         * assigned.
         */
        private val MVP_UID by lazy { LibraryResultsFragment.TAG.hashCode() }
        /**
         * MVP_UID is the hashCode of this simple name.
         */
        val TAG by lazy { LibraryResultsFragment::class.java.simpleName }
    }
}
