/*
 * Creates a fresh subject on each call for pushing listing type changes; late subscribers miss
 * earlier values.
 */
package io.dalnozo.gog.client.ui.vu

import io.dalnozo.gog.client.data.model.ListingType
import io.reactivex.subjects.PublishSubject

internal object MainVuListingTypeChangePublisher : () -> PublishSubject<ListingType> {

    override fun invoke(): PublishSubject<ListingType> {
        return PublishSubject.create()
    }
}
