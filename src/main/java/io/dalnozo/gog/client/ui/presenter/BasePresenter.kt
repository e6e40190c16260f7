package io.dalnozo.gog.client.ui.presenter

import android.os.Bundle
import android.os.Handler
import io.dalnozo.mythos.mvp.Presenter
import io.dalnozo.mythos.mvp.Vu
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Base presenter class that has implemented utility methods for subclasses.
 */
abstract class BasePresenter<V : Vu> : Presenter<V>() {
    protected val rxSubs: CompositeDisposable by lazy { CompositeDisposable() }
    lateinit var handler: Handler

    /* ******************************** Coroutine Fields ****************************************** */
    private lateinit var job: Job

    override fun onLink(vu: V, inState: Bundle?, args: Bundle) {
        super.onLink(vu, inState, args)
        // A fresh job each link, since coroutines launched under the job cancelled at unlink would
        // be cancelled at once.
        job = Job()
        // Created once and kept across relinks, on the linking thread's looper.
        if (firstLink) {
            handler = Handler()
        }
    }

    override fun onUnlink() {
        // Clear, not dispose, keeps the composite usable for subscriptions added after a relink.
        rxSubs.clear()
        job.cancel()
        super.onUnlink()
    }

    // Context is resolved on each access so a relinked presenter uses its new job.
    protected val coroutineScope: CoroutineScope by lazy {
        object : CoroutineScope {
            override val coroutineContext: CoroutineContext
                get() = job + Dispatchers.Main
        }
    }
}
