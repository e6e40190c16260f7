package io.dalnozo.gog.client.ui.activity

import android.os.Bundle
import io.dalnozo.gog.client.ui.presenter.GamePresenter
import io.dalnozo.gog.client.ui.vu.GameVu
import io.dalnozo.mythos.mvp.MVPDispatcher
import io.dalnozo.mythos.viewmodel.PesenterCacheViewModel

/**
 * A game's page: hosts GameVu and GamePresenter, whose args are the intent's extras (the game and
 * its rank, see ResultsVu.displayGame).
 */
class GameActivity : BaseActivity() {

    private val mvpDispatcher by lazy {
        MVPDispatcher<GamePresenter, GameVu>(
            MVP_UID,
            PesenterCacheViewModel.getViewModelPresenterCache(this, MVP_UID) { GamePresenter() },
            { inflater, activity, fragment, container -> GameVu(inflater, activity, fragment, container) }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mvpDispatcher.createVu(layoutInflater, this, null, null, savedInstanceState))
    }

    override fun onStart() {
        super.onStart()
        mvpDispatcher.link(intent.extras ?: Bundle())
    }

    override fun onStop() {
        mvpDispatcher.unlink()
        super.onStop()
    }

    override fun onDestroy() {
        mvpDispatcher.destroyVu()
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        private val MVP_UID = GameActivity::class.java.simpleName.hashCode()
    }
}
