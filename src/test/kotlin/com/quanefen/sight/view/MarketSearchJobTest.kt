package com.quanefen.sight.view

import android.content.Intent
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

/** J16's search: Home's buy button -> a search word -> an item's listings, its price history and the own stock. */
@RunWith(RobolectricTestRunner::class)
class MarketSearchJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        // the character's bag holds Iron Ore (99 and 12), as Home's character refresh stored it
        ItemTestData.prepare(server)
        MarketTestSupport.koin()
        ItemTestData.homeGameLogin()
        // Iron Ore is found by the search through its search category
        ItemTestData.game("INSERT INTO SightItemSearchKind VALUES(1, 'material', 'ItemSearchBgTop', 'ItemSearchBgBottom')")
        ItemTestData.game("INSERT INTO ItemSearchCategory(Key, Name_en, Category, SightFontIcon, SightBlock) VALUES(44, 'Stone', 1, 'ICON_x', 1)")
        ItemTestData.game("UPDATE Item SET SearchCategory = 44, DisablePassedOthers = 0 WHERE Key = 5111")
        server.put("GET", "/market/favorites/notification-setting", """{"marketItemCheckTimes":[]}""")
        server.put("GET", "/market/items/catalog/5111", """{"icon":"","entries":[{"itemId":"l-1","catalogId":5111,"isCrafted":false,"hq":0,
            "materias":0,"materia":[],"stack":10,"registerTown":1,"sellPrice":100,"sellRetainerName":"Seller One"}]}""")
        server.put("GET", "/market/items/history/catalog/5111", """{"icon":"","history":[{"catalogId":5111,"hq":0,"icon":"","stack":3,
            "sellPrice":90,"buyCharacterName":"Buyer One","buyRealDate":1700000000000}]}""")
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
    }
}
