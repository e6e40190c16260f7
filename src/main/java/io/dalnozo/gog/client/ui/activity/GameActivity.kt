package io.dalnozo.gog.client.ui.activity

import io.dalnozo.gog.client.ui.presenter.GamePresenter
import io.dalnozo.gog.client.ui.vu.GameVu
import io.dalnozo.mythos.mvp.MVPDispatcher
import io.dalnozo.mythos.viewmodel.PesenterCacheViewModel

/**
 * A game's page: hosts GameVu and GamePresenter, whose args are the intent's extras (the game and
 * its rank, see ResultsVu.displayGame).
 */
class GameActivity : BaseActivity() {

    override val mvpDispatcher by lazy {
        MVPDispatcher<GamePresenter, GameVu>(
            MVP_UID,
            PesenterCacheViewModel.getViewModelPresenterCache(this, MVP_UID) { GamePresenter() },
            { inflater, activity, fragment, container -> GameVu(inflater, activity, fragment, container) }
        )
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        private val MVP_UID = GameActivity::class.java.simpleName.hashCode()
    }
}
