/*
 * Drives the game page against StandInServer, reaching it either by tapping the first store row in
 * MainActivity and starting GameActivity with the captured intent, or by starting it directly with
 * a "key_game" listing extra. start waits until game_list has three children, so every test begins
 * on a loaded page. The tests then check the header texts, the intents the buy, link and share
 * buttons send, a price fetch for a listing that lacks one, and that page indicators follow both
 * the image pager and the full-screen viewer.
 */
package io.dalnozo.gog.client.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.rd.PageIndicatorView2
import io.dalnozo.gog.client.R
import io.dalnozo.gog.client.StandInServer
import io.dalnozo.gog.client.data.model.GogListingProduct
import io.dalnozo.gog.client.firstRow
import io.dalnozo.gog.client.idleUntil
import io.dalnozo.gog.client.ui.activity.GameActivity
import io.dalnozo.gog.client.ui.activity.MainActivity
import io.dalnozo.gog.client.ui.fragment.StoreResultsFragment
import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GameScreenTest {
    @get:Rule val server = StandInServer()

    private fun start(intent: Intent): GameActivity {
        val game = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
        // The page counts as ready only once game_list shows three children.
        idleUntil { game.findViewById<RecyclerView>(R.id.game_list).childCount == 3 }
        return game
    }

    /** Taps the first listed game (catalogue 10019) and starts the page with the intent it sent. */
    private fun openFirstListed(): GameActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.supportFragmentManager.fragments.first { it is StoreResultsFragment }
            .requireView().findViewById<RecyclerView>(R.id.list_results)
        list.firstRow().findViewById<View>(R.id.game_click).performClick()
        // The click starts the activity asynchronously, so the test peeks until an intent is
        // queued and then takes it with nextStartedActivity.
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        // Fails early if the row opened anything other than GameActivity.
        assertEquals(GameActivity::class.java.name, intent.component?.className)
        return start(intent)
    }

    private fun GameActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Uses the same peek-then-take pattern; each call consumes one started intent, so each button
     * in the loop below is checked against its own intent.
     */
    private fun GameActivity.clickOpens(id: Int): Intent {
        findViewById<View>(id).performClick()
        idleUntil { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun tappedGameOpensItsPageWithLinksAndShare() {
        val game = openFirstListed()
        assertEquals("Velvet Dungeon", game.findViewById<CollapsingToolbarLayout>(R.id.toolbar_collapse).title)
        // $2.50 against $9.99 gives the label: 1 - 2.50/9.99 ≈ 0.75, shown as -75%.
        assertEquals(listOf("$2.50", "$9.99", "-75%"), listOf(R.id.game_price, R.id.game_was_price, R.id.game_discount).map { game.text(it) })
        assertEquals(listOf("Lumen Forge", "Kestrel Publishing", "2.9/5"), listOf(R.id.game_developer, R.id.game_publisher, R.id.game_rating).map { game.text(it) })
        // trim drops surrounding whitespace, so only the sentence itself is compared.
        assertEquals("Velvet Dungeon is a role-playing and shooter game by Lumen Forge.", game.text(R.id.game_descript).trim())
        // The buy label is awaited instead of asserted at once, so its text is allowed to arrive
        // after the other fields.
        idleUntil { game.text(R.id.game_buy) == "BUY $2.50" }

        // Each button opens a VIEW intent on the gog.com base plus the path paired with it; the
        // buy link uses the catalogue id 10019, and the others use the slug.
        for ((id, url) in listOf(R.id.game_buy to "checkout/manual/10019", R.id.store_page to "game/velvet_dungeon",
                R.id.forum to "forum/velvet_dungeon", R.id.support to "support/velvet_dungeon")) {
            val intent = game.clickOpens(id)
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("https://www.gog.com/$url", intent.dataString)
        }

        val chooser = game.clickOpens(R.id.game_share)
        // The share button sends a chooser, and its EXTRA_INTENT wraps the real SEND intent that
        // carries the store page URL as text.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_CHOOSER, Intent.ACTION_SEND), listOf(chooser.action, send.action))
        assertEquals("https://www.gog.com/game/velvet_dungeon", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun listingWithoutPriceFetchesIt() {
        // The listing carries only id and title, so any price shown must come from a fetch for
        // product 10002.
        val intent = Intent(RuntimeEnvironment.getApplication(), GameActivity::class.java)
            .putExtra("key_game", GogListingProduct(id = "10002", title = "Rust Meridian"))
        val game = start(intent)
        idleUntil { game.text(R.id.game_price) == "$1.50" }
        assertEquals("$2.99", game.text(R.id.game_was_price))
    }

    @Test
    fun pageIndicatorFollowsImagePager() {
        // 10001: a background image and 2 screenshots
        val intent = Intent(RuntimeEnvironment.getApplication(), GameActivity::class.java)
            .putExtra("key_game", GogListingProduct(id = "10001", title = "Ember Hollow"))
        val game = start(intent)
        val dots = game.findViewById<PageIndicatorView2>(R.id.pageIndicator)
        idleUntil { dots.visibility == View.VISIBLE }
        // Three pages, one background and two screenshots, with the first page selected.
        assertEquals(listOf(3, 0), listOf(dots.count, dots.selection))
        // The jump is not animated, and the assert right after it runs without idling.
        game.findViewById<ViewPager2>(R.id.image_pager).setCurrentItem(1, false)
        assertEquals(1, dots.selection)
    }

    @Test
    fun tappedImageOpensViewerAtItWithIndicator() {
        val game = openFirstListed()
        val pager = game.findViewById<ViewPager2>(R.id.image_pager)
        // Waits for the four images of game 10019 to reach the adapter.
        idleUntil { pager.adapter?.itemCount == 4 }
        pager.setCurrentItem(1, false)
        // ViewPager2 keeps its pages in an inner RecyclerView as child 0, which is how the test
        // reaches the image view of page 1.
        val pages = pager.getChildAt(0) as RecyclerView
        idleUntil { pages.findViewHolderForAdapterPosition(1) != null }
        pages.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.image).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }

        // The dialog's content root holds a group whose first child is the ViewPager viewer.
        val content = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val viewer = content.getChildAt(0) as ViewPager
        // The viewer opens at the tapped index 1 of 4, and its own indicator counts all four
        // images.
        assertEquals(listOf(1, 4), listOf(viewer.currentItem, viewer.adapter!!.count))
        assertEquals(4, content.findViewById<PageIndicatorView2>(R.id.pageIndicator).count)
    }
}
