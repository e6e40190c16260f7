package io.dalnozo.gog.client.ui.activity

import android.view.Menu
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.ui.presenter.MainPresenter
import io.dalnozo.gog.client.ui.vu.MainVu
import io.dalnozo.mythos.mvp.MVPDispatcher
import io.dalnozo.mythos.viewmodel.PesenterCacheViewModel

/**
 * The launcher: hosts MainVu and MainPresenter, and hands the options menu to onMenuCreated.
 */
class MainActivity : BaseActivity() {

    /**
     * Set by MainVu; called each time the options menu is created.
     */
    var onMenuCreated: ((Menu) -> Unit)? = null

    override val mvpDispatcher by lazy {
        MVPDispatcher<MainPresenter, MainVu>(
            MVP_UID,
            PesenterCacheViewModel.getViewModelPresenterCache(this, MVP_UID) { MainPresenter() },
            { inflater, activity, fragment, container -> MainVu(inflater, activity, fragment, container) }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        onMenuCreated?.invoke(menu)
        return true
    }

    companion object {
        private val MVP_UID = MainActivity::class.java.simpleName.hashCode()
    }
}
