package io.dalnozo.gog.client.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.dalnozo.mythos.mvp.MVPDispatcher

/**
 * The activity every Vu is hosted by (BaseVu casts its activity to it): it shows the Vu of its
 * dispatcher and links it to its presenter while started, with the intent's extras as args.
 */
abstract class BaseActivity : AppCompatActivity() {

    protected abstract val mvpDispatcher: MVPDispatcher<*, *>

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
}
