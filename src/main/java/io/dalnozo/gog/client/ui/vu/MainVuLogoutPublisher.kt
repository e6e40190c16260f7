/*
 * Creates a new subject on each call for broadcasting logout events.
 */
package io.dalnozo.gog.client.ui.vu

import io.reactivex.subjects.PublishSubject

internal object MainVuLogoutPublisher : () -> PublishSubject<Any>{

    override fun invoke(): PublishSubject<Any> {
        return PublishSubject.create()
    }
}
