/*
 * Creates a new subject on each call for publishing search queries.
 */
package io.dalnozo.gog.client.ui.vu

import io.reactivex.subjects.PublishSubject

internal object MainVuSearchPublisher : () -> PublishSubject<String> {

    override fun invoke(): PublishSubject<String> {
        return PublishSubject.create()
    }
}
