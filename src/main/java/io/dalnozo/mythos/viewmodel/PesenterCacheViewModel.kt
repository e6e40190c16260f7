package io.dalnozo.mythos.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import io.dalnozo.mythos.mvp.Presenter

/**
 * Keeps one presenter in the owner's ViewModelStore, so it outlives a configuration change of its
 * activity or fragment.
 */
class PesenterCacheViewModel : ViewModel() {
    private var presenter: Presenter<*>? = null

    companion object {
        /**
         * The returned function gets the presenter kept under uid, made by newPresenter the first
         * time; call it once the owner is created.
         */
        fun <P : Presenter<*>> getViewModelPresenterCache(owner: ViewModelStoreOwner, uid: Int, newPresenter: () -> P): () -> P = {
            val cache = ViewModelProvider(owner).get("${PesenterCacheViewModel::class.java.name}:$uid", PesenterCacheViewModel::class.java)
            @Suppress("UNCHECKED_CAST")
            (cache.presenter ?: newPresenter().also { cache.presenter = it }) as P
        }
    }
}
