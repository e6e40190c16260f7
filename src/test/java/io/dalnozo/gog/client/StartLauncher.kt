/*
 * Builds MainActivity under Robolectric with native graphics and waits up to thirty seconds for
 * the store list to fill. It then prints the selected tab, the sort and filter labels and each
 * listed title, and saves a PNG of the whole window. It asserts nothing, so it only reports what
 * the start screen shows.
 */
package io.dalnozo.gog.client

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import io.dalnozo.gog.client.ui.activity.MainActivity
import io.dalnozo.gog.client.ui.fragment.StoreResultsFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: Robolectric hosts the app as Android would (App from the manifest, then MainActivity),
 * against the server that the `store.server` property names. Kept out of the test run; see README.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartLauncher {
    @Test
    fun start() {
        // setup() drives the activity through creation to resume, so its fragments and views exist
        // when it returns.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val store = activity.supportFragmentManager.fragments.first { it is StoreResultsFragment }
        val list = store.requireView().findViewById<RecyclerView>(R.id.list_results)
        val deadline = System.currentTimeMillis() + 30_000
        // Unlike idleUntil, this loop ends quietly at the deadline. An empty list still gets its
        // labels printed and a screenshot taken.
        while (list.listedTitles().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        val pager = activity.findViewById<ViewPager>(R.id.results_pager)
        println("Tab: ${tabs.getTabAt(pager.currentItem)?.text} of ${(0 until tabs.tabCount).map { tabs.getTabAt(it)?.text }}")
        println("Sort: ${activity.findViewById<TextView>(R.id.sort_button).text}")
        println("Filter: ${activity.findViewById<TextView>(R.id.filter_button).text}")
        list.listedTitles().forEach { println("  $it") }

        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size. If the window had not been laid out, a
        // zero width would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory of the test process.
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
