package com.quanefen.sight.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quanefen.sight.StartTestSupport.texts
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The market's search and category: Home's buy button -> a search word, or a category -> an item's listings, its price history and the own stock. */
@RunWith(RobolectricTestRunner::class)
class MarketSearchJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        // the character's bag holds Iron Ore (99 and 12), as Home's character refresh stored it
        ItemTestData.prepare(server)
        // Iron Ore is found by the search through its search category, Stone of the kind "material"
        ItemTestData.game("INSERT INTO SightItemSearchKind VALUES(1, 'material', 'ItemSearchBgTop', 'ItemSearchBgBottom')")
        ItemTestData.game("INSERT INTO ItemSearchCategory(Key, Name_en, Category, ClassLevel, SightFontIcon, SightBlock, SightDisplayOrder) VALUES(44, 'Stone', 1, 1, 'ICON_x', 1, 1)")
        ItemTestData.game("UPDATE Item SET SearchCategory = 44, DisablePassedOthers = 0 WHERE Key = 5111")
        // the category page's class filter ("all" is class 0) and level filter (up to the level cap)
        MarketTestSupport.classJob(0, "ADV", "Adventurer")
        ItemTestData.game("INSERT INTO SightDownloadIntDefine (DefineName, DefineValue) VALUES ('CLASSJOB_LEVEL_CAP', 100)")
        SignedIn.download()
        MarketTestSupport.koin()
        ItemTestData.homeGameLogin()
        server.put("GET", "/market/favorites/notification-setting", """{"marketItemCheckTimes":[]}""")
        server.put("GET", "/market/favorites", """{"updatedAt":1,"items":[]}""")
        server.put("GET", "/market/items/catalog/5111", """{"icon":"","entries":[{"itemId":"l-1","catalogId":5111,"isCrafted":false,"hq":0,
            "materias":0,"materia":[],"stack":10,"registerTown":1,"sellPrice":100,"sellRetainerName":"Seller One"}]}""")
        server.put("GET", "/market/items/history/catalog/5111", """{"icon":"","history":[{"catalogId":5111,"hq":0,"icon":"","stack":3,
            "sellPrice":90,"buyCharacterName":"Buyer One","buyRealDate":1700000000000}]}""")
        server.put("GET", "/market/items/category/44", """{"entries":[{"key":5111,"count":1}]}""")
    }

    @After
    fun tearDown() {
        MarketTestSupport.reset()
        server.stop()
    }

    @Test
    fun aSearchWordLeadsToListingsHistoryAndStock() {
        val search = MarketTestSupport.start(Intent(), MarketPurchaseCategorySelectActivity::class.java).get()
        search.queryTextListener.onQueryTextSubmit("Iron")
        MarketTestSupport.settle(2)
        assertTrue(texts(search).toString(), texts(search).contains("Iron Ore"))
        search.findViewById<RecyclerView>(R.id.list_search_result).getChildAt(0).performClick()
        val toListing = shadowOf(search).nextStartedActivity
        assertEquals(ItemMarketListingActivity::class.java.name, toListing.component!!.className)

        val listing = MarketTestSupport.start(toListing, ItemMarketListingActivity::class.java).get()
        // a listing of 10 at 100 gil
        SignedIn.until { texts(listing).contains("100 gil") }
        assertEquals("Tonberry", server.last("GET", "/market/items/catalog/5111")!!.query("worldName"))
        assertTrue(texts(listing).toString(), texts(listing).containsAll(listOf("10", "1,000 gil")))
        val tabs = listing.findViewById<TabLayout>(R.id.tab_layout)
        tabs.getTabAt(1)!!.select()
        SignedIn.until { server.last("GET", "/market/items/history/catalog/5111") != null }
        assertEquals("Tonberry", server.last("GET", "/market/items/history/catalog/5111")!!.query("worldName"))
        // the sale of 3 at 90 gil
        MarketTestSupport.settle(4)
        assertTrue(texts(listing).toString(), texts(listing).containsAll(listOf("90 gil", "3")))
        tabs.getTabAt(2)!!.select()
        MarketTestSupport.settle(2)
        // the character's bag holds 99 + 12
        assertTrue(texts(listing).toString(), texts(listing).any { it.contains("111") })

        // back on the search, with no word: the word searched is in the history, and a tap searches it again
        search.queryTextListener.onQueryTextChange("")
        MarketTestSupport.settle(2)
        val results = search.findViewById<RecyclerView>(R.id.list_search_result)
        assertEquals(listOf("Iron"), texts(search).filter { it == "Iron" || it == "Iron Ore" })
        results.getChildAt(0).performClick()
        MarketTestSupport.settle(2)
        assertTrue(texts(search).toString(), texts(search).contains("Iron Ore"))
        // the history's delete icon, confirmed, clears it
        search.queryTextListener.onQueryTextChange("")
        MarketTestSupport.settle(2)
        results.getChildAt(0).findViewById<View>(R.id.icon_delete).performClick()
        MarketTestSupport.pressDialogMain()
        assertEquals(emptyList<Any>(), app.database.MarketDao.loadListings(MarketPurchaseCategorySelectActivity.HISTORY_TYPE))
        assertEquals(0, results.adapter!!.itemCount)
    }

    @Test
    fun aCategoryLeadsToAnItemsListings() {
        val buy = MarketTestSupport.start(Intent(), MarketPurchaseCategorySelectActivity::class.java).get()
        // the category list shows Stone; a tap reads its items on the character's world
        cell(buy.window.decorView, "Stone")!!.performClick()
        SignedIn.until { server.last("GET", "/market/items/category/44") != null }
        assertEquals("Tonberry", server.last("GET", "/market/items/category/44")!!.query("worldName"))
        // the category's item, Iron Ore, in the item list that slid in
        val items = buy.findViewById<RecyclerView>(R.id.recycler_items)
        SignedIn.until { texts(buy).contains("Iron Ore") }
        items.getChildAt(0).performClick()
        val toListing = shadowOf(buy).nextStartedActivity
        assertEquals(ItemMarketListingActivity::class.java.name, toListing.component!!.className)

        val listing = MarketTestSupport.start(toListing, ItemMarketListingActivity::class.java).get()
        // its listing of 10 at 100 gil
        SignedIn.until { texts(listing).contains("100 gil") }
        assertTrue(texts(listing).toString(), texts(listing).contains("1,000 gil"))
    }

    /** The cell of a category grid that shows the given name. */
    private fun cell(v: View, name: String): View? {
        if (v is TextView && v.text.toString() == name) {
            var c: View = v
            while (c.parent !is AbsListView) c = c.parent as View
            return c
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) cell(v.getChildAt(i), name)?.let { return it }
        return null
    }
}
