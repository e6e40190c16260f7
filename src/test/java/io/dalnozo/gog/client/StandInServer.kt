package io.dalnozo.gog.client

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.dalnozo.gog.client.data.client.RestClient
import io.dalnozo.gog.client.ui.adapter.GamePagedListAdapter
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/**
 * Starts the stand-in store server (stubs/store-server) afresh on a free local port for each test,
 * and points the app at it through the store.server setting.
 */
class StandInServer : ExternalResource() {
    private lateinit var process: Process
    lateinit var url: String

    override fun before() {
        val port = ServerSocket(0).use { it.localPort }
        process = ProcessBuilder("node", "stubs/store-server/server.js", port.toString())
            .redirectErrorStream(true).start()
        // The server prints one line when it listens.
        process.inputStream.bufferedReader().readLine()
        Thread { process.inputStream.readAllBytes() }.apply { isDaemon = true }.start()
        url = "http://127.0.0.1:$port"
        System.setProperty(RestClient.SERVER_PROPERTY, url)
    }

    override fun after() {
        System.clearProperty(RestClient.SERVER_PROPERTY)
        stop()
    }

    /** Stops answering, so that each later request fails. */
    fun stop() {
        process.destroy()
        process.waitFor()
    }
}

/** Runs the main looper until [done] holds, with background threads given time to answer. */
fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The titles that a game list holds, in adapter order, whatever its scroll position. */
fun RecyclerView.listedTitles() = (adapter as GamePagedListAdapter).currentList.orEmpty().mapNotNull { it?.title }

/** The row at adapter position 0, once it is bound and shows its title. */
fun RecyclerView.firstRow(): View {
    val row = { findViewHolderForAdapterPosition(0)?.itemView }
    idleUntil { row()?.findViewById<TextView>(R.id.game_name)?.text?.isNotEmpty() == true }
    return row()!!
}
