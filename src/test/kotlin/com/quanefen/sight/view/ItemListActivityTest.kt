package com.quanefen.sight.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.market.ItemMergePresenter
import app.model.InventoryModels
import com.quanefen.sight.StartTestSupport
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The item screen as Home opens it after the game login, on the stand-in's storages. */
@RunWith(RobolectricTestRunner::class)
class ItemListActivityTest {
    private lateinit var server: StandInServer
    private lateinit var activity: ItemListActivity

    @Before
    fun setUp() {
        server = StandInServer.start()
        ItemTestData.prepare(server)
        ItemTestData.homeGameLogin()
        val intent = Intent(RuntimeEnvironment.getApplication(), ItemListActivity::class.java).putExtra("WKT", false)
        activity = SignedIn.start(ItemListActivity::class.java, intent)
        SignedIn.until { grid().containsAll(listOf("99", "12", "7")) }
    }

    @After
    fun tearDown() {
        server.stop()
        StartTestSupport.resetPicasso()
    }

    private fun texts(v: View): List<String> =
        if (v is TextView) listOf(v.text.toString()).filter { it.isNotEmpty() }
        else if (v is ViewGroup && v.visibility == View.VISIBLE) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    private fun grid() = texts(activity.adapter2!!.itemGrid1!!)

    /** Opens the storage list (from the header: the owner; from the footer: the receiver) and taps the storage chosen. */
    private fun choose(opener: View, which: (InventoryModels.InventoryItem) -> Boolean) {
        opener.performClick()
        SignedIn.until { activity.countListener!!.dialog.isShowing }
        val list = activity.countListener!!.recyclerView!!
        val position = activity.countListener!!.adapter!!.inventories.indexOfFirst(which)
        val adapter = list.adapter!!
        val row = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(row, position)
        row.itemView.performClick()
    }

    /** The items of the armoury page's slot rows whose grid shows. */
    private fun armoury(): List<String> {
        val rows = activity.equipmentView!!.requireView().findViewById<ViewGroup>(R.id.recycler_item_list)
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<GridView>(R.id.expandable_items) }.filter { it.visibility == View.VISIBLE }
            .flatMap { g -> (0 until g.childCount).map { (g.adapter.getItem(it) as InventoryModels.ItemEntry).item.itemId } }
    }

    private fun row(list: RecyclerView, position: Int): View {
        val adapter = list.adapter!!
        return adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
    }

    private fun header() = activity.findViewById<View>(R.id.header)

    /** The shown storage's count in the header: used slots / capacity. */
    private fun count() = header().findViewById<TextView>(R.id.txt_count).text.toString()

    @Test
    fun inventoriesShowWhatTheServerHolds() {
        assertEquals(listOf("7", "99", "12"), grid())
        // the armoury chest page: its slot row's grid holds the chest's item (the page shows the owner's, so before Bea)
        activity.tabLayout!!.getTabAt(1)!!.select()
        SignedIn.until { armoury() == listOf("a1") }
        activity.tabLayout!!.getTabAt(0)!!.select()
        choose(header()) { it.name == "Bea" }
        SignedIn.until { grid() == listOf("20") }
        choose(header()) { it.storageType == "chocoboBagFree" }
        SignedIn.until { grid() == listOf("3") }
    }

    /** Capacity: a move goes only while the selection fits into the receiving storage (count + selected <= capacity). */
    @Test
    fun aMoveNeedsRoomInTheReceivingStorage() {
        choose(activity.findViewById(R.id.view_destination)) { it.name == "Bea" }
        SignedIn.until { activity.chocoboBagItem?.name == "Bea" }
        val grid = activity.adapter2!!.itemGrid1!!
        grid.getChildAt(grid().indexOf("12")).performClick()
        val bea = activity.chocoboBagItem!!
        // Bea full: nothing is sent and the announce names the full storage
        bea.count = bea.capacity
        activity.commandButton!!.performClick()
        SignedIn.until { activity.announceView.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.item_common_storage_max).replace("{0}", activity.getStorageLabel("r-1", "bag")),
            activity.announceView.messageView!!.text.toString())
        assertTrue(server.requests().none { it.method == "PUT" })
        // one slot left: the stack fits exactly and moves
        bea.count = bea.capacity!! - 1
        Thread.sleep(1000) // the button takes one tap a second
        activity.commandButton!!.performClick()
        SignedIn.until { server.requests().any { it.method == "PUT" } }
    }

    /** The stacks a merge offers: the storage's stackable items (StackMax above 1); the chest's sword (StackMax 1) is none. */
    @Test
    fun onlyStackableItemsMayMerge() {
        fun stackable(storage: String) = ItemMergePresenter.filterStackableItems(InventoryModels.InventoryItem(ItemTestData.CID, storage, storage, false, 1, 0, 140, 0)).map { it.item.item.itemId }
        assertEquals(listOf("b1", "b2", "b3"), stackable("bag").sorted())
        assertEquals(emptyList<String>(), stackable("armoryChest"))
    }

    /** A retainer whose answer holds no gil: her bag shows and the screen goes on. */
    @Test
    fun aRetainerWithoutGilShowsHerBag() {
        server.put("GET", "/items/retainers/r-2", """{"bag":[${ItemTestData.item("rb2", 5057, 4)}]}""")
        choose(header()) { it.name == "Dex" }
        SignedIn.until { grid() == listOf("4") }
    }

    @Test
    fun searchNarrowsTheItemsShown() {
        activity.searchBar.findViewById<SearchView>(R.id.search_view).setQuery("ore", false)
        SignedIn.until { grid() == listOf("99", "12") }
    }

    /** A kind's long press lists its categories (the game data's ItemUICategory); a category keeps only its own items. */
    @Test
    fun aCategoryNarrowsTheItemsShown() {
        val items = activity.adapter2!!
        row(items.kindFilter!!, 0).performLongClick()
        val categories = items.categoryFilter!!
        assertEquals(View.VISIBLE, categories.visibility)
        assertEquals(listOf("Lumber", "Ore"), (0 until categories.adapter!!.itemCount).map { row(categories, it).findViewById<TextView>(R.id.txt_filter).text.toString() })
        row(categories, 0).performClick()
        SignedIn.until { grid() == listOf("7") }
    }

    @Test
    fun anItemAndGilMoveBetweenCharacterAndRetainer() {
        choose(activity.findViewById(R.id.view_destination)) { it.name == "Bea" }
        SignedIn.until { activity.chocoboBagItem?.name == "Bea" }
        val grid = activity.adapter2!!.itemGrid1!!
        grid.getChildAt(grid().indexOf("12")).performClick()
        activity.commandButton!!.performClick()
        SignedIn.until { server.requests().any { it.method == "PUT" } }
        val move = server.last("PUT", "/items/character/c-100/bag")
        assertTrue(move.body, move.body.contains("b2") && move.body.contains("r-1"))
        SignedIn.until { activity.announce101Panel!!.visibility == View.VISIBLE }
        // the bag shows what it holds now
        assertEquals(listOf("7", "99"), grid())
        assertEquals("2/140", count())

        // gil: from the retainer, chosen as owner, to the character
        choose(header()) { it.name == "Bea" }
        SignedIn.until { grid().contains("20") }
        activity.tabLayout!!.getTabAt(2)!!.select()
        val transfer = activity.detailView!!
        SignedIn.until { transfer.gilInput != null }
        transfer.gilInput!!.setText("100")
        transfer.requireView().findViewById<View>(R.id.btn_transfer).performClick()
        SignedIn.until { server.requests().any { it.path.endsWith("/gil") } }
        val gil = server.requests().last { it.path.endsWith("/gil") }
        assertEquals("/items/retainer/r-1/gil", gil.path)
        assertTrue(gil.body, gil.body.contains("100") && gil.body.contains("c-100"))
        // the notice names the storage the gil left; both balances are the new ones
        SignedIn.until { transfer.announce111!!.visibility == View.VISIBLE }
        assertEquals("Bea", transfer.announce111!!.itemRow!!.destinationText!!.text.toString())
        val view = transfer.requireView()
        assertEquals("200 gil", view.findViewById<TextView>(R.id.txt_base_character_gil).text.toString())
        assertEquals("15,100 gil", view.findViewById<TextView>(R.id.txt_target_character_gil).text.toString())
    }

    /** Selling: the server takes the stack; the bag no longer shows it, its count and the character's gil follow. */
    @Test
    fun aSoldItemLeavesTheBag() {
        server.put("DELETE", "/items/character/c-100/bag/b2", """{"recycle":{"updatedTime":5}}""")
        val grid = activity.adapter2!!.itemGrid1!!
        grid.getChildAt(grid().indexOf("12")).performClick()
        activity.mergeButton!!.performClick()
        SignedIn.until { activity.announce103Panel!!.visibility == View.VISIBLE }
        assertEquals("1", server.last("DELETE", "/items/character/c-100/bag/b2").query("deleteType"))
        assertEquals(listOf("7", "99"), grid())
        assertEquals("2/140", count())
        // 12 ore at 2 gil each
        activity.tabLayout!!.getTabAt(2)!!.select()
        SignedIn.until { activity.detailView?.gilInput != null }
        assertEquals("15,024 gil", activity.detailView!!.requireView().findViewById<TextView>(R.id.txt_base_character_gil).text.toString())
    }

    @Test
    fun aDiscardedItemIsBoughtBack() {
        activity.appIcon!!.performClick()
        val box = SignedIn.start(RecycleBoxActivity::class.java, shadowOf(activity).nextStartedActivity)
        SignedIn.until { box.adapter!!.itemCount == 1 }
        val adapter = box.recyclerView!!.adapter!!
        val row = adapter.createViewHolder(box.recyclerView!!, adapter.getItemViewType(0))
        adapter.bindViewHolder(row, 0)
        // the item's menu: where it is held, the character's storages and each of the two retainers under its own icon
        assertEquals("Where it is held", ItemTestData.chooseWhereHeld(row.itemView).title.toString())
        val held = SignedIn.start(ItemPossessionActivity::class.java, shadowOf(box).nextStartedActivity)
        val list = held.findViewById<RecyclerView>(R.id.item_possession_list)
        val possession = list.adapter as app.ui.adapter.PossessionAdapter
        fun at(name: String) = possession.items.indexOfFirst { (it as? app.model.BagContents.StorageBox)?.storageName == name }
        SignedIn.until { at("Bea") >= 0 && at("Dex") >= 0 }
        for ((name, icon) in listOf("Bea" to R.string.ICON_storage_retainer1, "Dex" to R.string.ICON_storage_retainer2)) {
            val holder = possession.createViewHolder(list, possession.getItemViewType(at(name))) as app.ui.adapter.PossessionAdapter.ItemList
            possession.bindViewHolder(holder, at(name))
            assertEquals(held.getString(icon), holder.storageIcon.text.toString())
        }
        row.itemView.performClick()
        box.buybackButton!!.performClick()
        SignedIn.until { server.requests().any { it.path == "/items/recycle/r1" } }
        SignedIn.until { app.database.StorageRepository.getStorageItems("c-100", "recycle").isEmpty() }
        assertEquals("1", server.last("PUT", "/items/recycle/r1").query("recoveryType"))
        // the notice of the bought-back item (bought from a shop: type 1) shows
        SignedIn.until { box.announce121!!.visibility == View.VISIBLE }
    }
}
