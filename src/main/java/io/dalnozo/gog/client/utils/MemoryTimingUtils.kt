package io.dalnozo.gog.client.utils

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * Remembers in memory when each named event last happened, so a refresh is not repeated within
 * REFRESH_INTERVAL_MS. A new process starts with every event expired.
 */
object MemoryTimingUtils {
    private const val REFRESH_INTERVAL_MS = 5 * 60 * 1000L
    private val events = ConcurrentHashMap<String, Long>()

    fun logEvent(name: String) {
        events[name] = SystemClock.elapsedRealtime()
    }

    fun eventsHaveExpired(name: String): Boolean =
        events[name]?.let { SystemClock.elapsedRealtime() - it > REFRESH_INTERVAL_MS } ?: true
}
