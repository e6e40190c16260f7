/*
 * Creates a new subject on each call for publishing the sort order the user picks.
 */
package io.dalnozo.gog.client.ui.vu

import io.dalnozo.gog.client.data.model.SortOrder
import io.reactivex.subjects.PublishSubject

internal object MainVuOrderSelectedPublisher: () -> PublishSubject<SortOrder> {

    override fun invoke(): PublishSubject<SortOrder> {
        return PublishSubject.create()
    }
}
