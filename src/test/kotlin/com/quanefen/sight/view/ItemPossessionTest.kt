package com.quanefen.sight.view

import android.content.Intent
import app.database.StorageRepository
import app.database.TaggedCallback
import app.model.BagContents
import app.ui.ItemPossessionFragment
import app.ui.adapter.PossessionAdapter
import com.quanefen.sight.StartTestSupport
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import standin.StandInServer

/** An item's possession totals, opened from the item screen's menu as the app opens them. */
@RunWith(RobolectricTestRunner::class)
class ItemPossessionTest {
    private lateinit var server: StandInServer

    @After
    fun tearDown() {
        server.stop()
        StartTestSupport.resetPicasso()
    }

    @Test
    fun totalsOverCharacterRetainerAndSaddlebag() {
        server = StandInServer.start()
        ItemTestData.prepare(server)
        // Home reads the item pages' version from the server's HTTPS side; its character refresh ends with the items
        server.put("GET", "/characters/satisfactions", """{"satisfactions":[]}""")
        server.put("GET", "/wallet", """{"kupoNuts":[],"maxKupoNutsNum":20,"mogCoins":{"free":0,"paid":0},"accountRole":1}""")
        com.quanefen.sight.view.home.HomeStart.start((RuntimeEnvironment.getApplication() as com.quanefen.sight.SightApplication).also { it.appToken = "t-1" })
        SignedIn.until { server.requests().any { it.path == "/lodestone/version" } && server.requests().any { it.path == "/items/character" } }
        ItemTestData.homeGameLogin()
        val list = SignedIn.start(ItemListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ItemListActivity::class.java).putExtra("WKT", false))
        SignedIn.until { list.viewModel.itemNames.contains("b3") }
        // the item menu's "search" on the Maple Log in the bag
        TaggedCallback(3, list, StorageRepository.getItem("b3")).onMenuItemClick(RoboMenuItem(R.id.item_search))
        val opened = shadowOf(list).nextStartedActivity
        val page = SignedIn.start(opened.component!!.className.let { Class.forName(it) as Class<ItemPossessionActivity> }, opened)
        SignedIn.until { page.supportFragmentManager.fragments.any { it is ItemPossessionFragment && it.views != null } }
        val fragment = page.supportFragmentManager.fragments.first { it is ItemPossessionFragment && it.views != null } as ItemPossessionFragment
        // the page's load refetched the character's items (bag 7 + saddlebag 3); the retainer's are read when its row is tapped
        SignedIn.until { fragment.views!!.totalNq.text.toString() == "10" }
        val adapter = fragment.adapter!!
        val bea = adapter.items.indexOfFirst { (it as? BagContents.StorageBox)?.storageName == "Bea" }
        val row = adapter.createViewHolder(fragment.views!!.possessionList, adapter.getItemViewType(bea)) as PossessionAdapter.ItemList
        adapter.bindViewHolder(row, bea)
        val asked = server.requests().count { it.path == "/items/retainers/r-1" }
        row.statusButton.performClick()
        SignedIn.until { server.requests().count { it.path == "/items/retainers/r-1" } > asked && fragment.views!!.totalNq.text.toString() == "30" }
        fragment.views!!.simpleDetails.btnDetails!!.performClick()
        val details = shadowOf(page).nextStartedActivity
        assertEquals(ItemDetailsActivity::class.java.name, details.component!!.className)
        // the item's page, in the version Home read
        val page2 = SignedIn.start(ItemDetailsActivity::class.java, details)
        SignedIn.until { shadowOf(page2.webView).lastLoadedUrl != null }
        assertTrue(shadowOf(page2.webView).lastLoadedUrl, shadowOf(page2.webView).lastLoadedUrl.endsWith("/db/item/edb5057/?nq&v=1"))
    }

    /** The where-held page of the item list's menu: ▶ shows the list's next item, ◀ the previous one, wrapping at the ends. */
    @Test
    fun theArrowsPageThroughTheListsItems() {
        server = StandInServer.start()
        ItemTestData.prepare(server)
        ItemTestData.homeGameLogin()
        val list = SignedIn.start(ItemListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ItemListActivity::class.java).putExtra("WKT", false))
        SignedIn.until { list.viewModel.itemNames.size == 3 && list.adapter2?.itemGrid1?.childCount == 3 }
        // the first stack's long press, then "Where it is held" in its menu
        ItemTestData.chooseWhereHeld(list.adapter2!!.itemGrid1!!.getChildAt(0))
        val page = SignedIn.start(ItemPossessionPageSwipeActivity::class.java, shadowOf(list).nextStartedActivity)
        fun shown() = page.supportFragmentManager.findFragmentByTag("f" + page.pager!!.currentItem) as ItemPossessionFragment?
        fun name() = shown()?.views?.simpleDetails?.txtName?.text?.toString()?.trim()
        SignedIn.until { name() == "Maple Log" }
        // the list is Maple Log, Iron Ore, Iron Ore: ◀ from the first shows the last, ▶ from the last the first
        for ((icon, expected) in listOf(R.id.icon_next to "Iron Ore", R.id.icon_previous to "Maple Log", R.id.icon_previous to "Iron Ore", R.id.icon_next to "Maple Log")) {
            shown()!!.requireView().findViewById<android.view.View>(icon).performClick()
            SignedIn.until { name() == expected }
        }
        // the launch flag stays as the Intent set it
        assertFalse(page.isChecked)
    }
}
