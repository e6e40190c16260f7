package io.dalnozo.gog.client.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.dalnozo.mythos.mvp.MVPDispatcher
import io.dalnozo.mythos.mvp.Presenter
import io.dalnozo.mythos.mvp.Vu

/**
 * A fragment whose view is a Vu, linked to its presenter while the fragment is started. Its args
 * are the fragment's arguments.
 */
abstract class MVPFragment<P : Presenter<V>, V : Vu> : BaseFragment() {

    private val mvpDispatcher: MVPDispatcher<P, V> by lazy { createMVPDispatcher() }

    abstract fun createMVPDispatcher(): MVPDispatcher<P, V>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        mvpDispatcher.createVu(inflater, requireActivity(), this, container, savedInstanceState)

    override fun onStart() {
        super.onStart()
        mvpDispatcher.link(arguments ?: Bundle())
    }

    override fun onStop() {
        mvpDispatcher.unlink()
        super.onStop()
    }

    override fun onDestroyView() {
        mvpDispatcher.destroyVu()
        super.onDestroyView()
    }
}
