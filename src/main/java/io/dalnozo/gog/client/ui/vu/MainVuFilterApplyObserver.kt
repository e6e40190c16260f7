/*
 * Turns taps on the filter apply button into a stream of filter states, each read from the filter
 * menu at the moment of the tap.
 */
package io.dalnozo.gog.client.ui.vu

import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding2.view.RxView
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.ui.model.FilterState
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class MainVuFilterApplyObserver(private val vu: MainVu)
    : () -> Observable<FilterState> {

    override fun invoke(): Observable<FilterState> {
        // The button is looked up once, when invoke runs, so the root view must already hold it by
        // then.
        return RxView.clicks(vu.rootView.findViewById<MaterialButton>(R.id.filter_apply))
                .map(object : Function<Any, FilterState> {
                    override fun apply(ignored: Any): FilterState {
                        // Each tap closes the drawer first, then emits the current menu selection.
                        vu.closeDrawer()
                        return vu.filterMenuToState()
                    }
                })
    }
}
