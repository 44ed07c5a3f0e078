package com.quanefen.sight.view

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.database.StorageRepository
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

/** J17: Home's sell button -> retainer select -> the retainer's items -> listing settings; the listing reaches the server. */
@RunWith(RobolectricTestRunner::class)
class MarketSellJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        MarketTestSupport.signedIn()
        MarketTestSupport.gameInts("STORAGE_MAX_RETAINER" to 175, "ITEM_GIL_MAX" to 999999999, "MARKET_EXHIBIT_STACK_LIMIT" to 9999)
        MarketTestSupport.item(5111, "Fire Shard")
        MarketTestSupport.appInts("RETAINER_STATUS_ENABLE" to 1, "PAYMENT_USE_TYPE_POINT" to 1, "PAYMENT_USE_TYPE_COIN" to 2)
        MarketTestSupport.town(1, "Limsa Lominsa")
        server.put("GET", "/wallet", """{"kupoNuts":[],"maxKupoNutsNum":0,"mogCoins":{"free":3,"paid":2},"accountRole":1}""")
        server.put("GET", "/retainers", """{"updatedAt":1,"retainer":[{"status":1,"createUnixTime":1,"retainerName":"Rina","retainerId":"r-1","isRenamed":false}]}""")
        server.put("GET", "/market/retainers/market-list", """{"marketList":[{"retainerId":"r-1","town":1,"stockCount":1,"expiredAt":0,"pushStatus":false}],
            "soldNotification":{"interval":"disable","timeRange":"all","timeRangeValue":[]}}""")
        server.put("GET", "/market/retainers/r-1", """{"marketRack":[${item("m1", 5, "120")}],"crystal":[],"gil":${item("g", 1000, null)},"town":1,
            "bag":[${item("b1", 20, null)}],"equipment":[],"taxRate":5,
            "salesHistory":[{"catalogId":5111,"hq":0,"icon":"i.png","stack":3,"sellPrice":120,"buyCharacterName":"Buyer One","buyRealDate":1700000000000}]}""")
    }

    @After
    fun tearDown() {
        MarketTestSupport.reset()
        server.stop()
    }

    private fun item(id: String, stack: Int, price: String?) = """{"itemId":"$id","stack":$stack,"catalogId":5111,"hq":0,"masterpiece":0,
        "durability":0,"refine":0,"materia":[],"stain":[],"pattern":0,"merchantState":0,"icon":"http://127.0.0.1:18765/i.png",
        "sellPrice":${if (price == null) "null" else "\"$price\""}}"""

    /** Home's sell button: the retainer list, then a tap on the retainer; gives the intent of its items screen. */
    private fun openRetainer(): Intent {
        val select = MarketTestSupport.start(Intent().putExtra("WKT", false), MarketListingRetainerSelectActivity::class.java).get()
        assertTrue(texts(select).toString(), texts(select).contains("Rina"))
        select.findViewById<RecyclerView>(R.id.recycler_retainer_list).getChildAt(0).performClick()
        MarketTestSupport.settle()
        return shadowOf(select).nextStartedActivity
    }

    @Test
    fun aRetainerIsChosenToSellThrough() {
        val toItems = openRetainer()
        // the retainer's listing stopped for editing, its wares read and stored, then its items screen opens
        assertTrue(server.last("DELETE", "/market/retainers/r-1") != null)
        assertEquals(MarketListingRetainerItemsActivity::class.java.name, toItems.component!!.className)
        assertEquals("Rina", (toItems.getSerializableExtra("SELECTION") as app.model4.MarketListing).item.retainerName)
        assertEquals(listOf("b1"), StorageRepository.getStorageItems("r-1", "bag").map { it.item.itemId })
        assertEquals(listOf("m1"), StorageRepository.getStorageItems("r-1", "listing").map { it.item.itemId })
    }

    /** The items screen's history button (RetainerItemClickListener): the sales stored with the retainer's wares. */
    @Test
    fun theRetainersSalesHistoryShows() {
        val selection = openRetainer().getSerializableExtra("SELECTION")
        val history = MarketTestSupport.start(Intent().putExtra("SELECTION", selection), MarketSalesHistoryActivity::class.java).get()
        SignedIn.until { texts(history).contains("Buyer One") }
        assertTrue(texts(history).toString(), texts(history).map { it.trim() }.containsAll(listOf("Rina", "Fire Shard", "3", "120 gil")))
        // the sale's date, as format_retainer_history_date gives it (M/d H:mm)
        assertTrue(texts(history).toString(), texts(history).any { it.matches(Regex("\\d+/\\d+ \\d+:\\d\\d")) })
    }

    /** The items screen's openSettings for a bag item: a price and count, the coin payment, and the listing reaches the server. */
    @Test
    fun anItemIsListedThroughTheRetainer() {
        server.put("POST", "/market/payment/transaction", """{"updatedAt":1,"transactionId":"tx-3"}""")
        server.put("POST", "/market/retainers/r-1/rack", """{"item":${item("m2", 20, "150")}}""")
        // what Home's game login stored: the character's world
        app.database.AppDataAccess.saveProfile(app.model.LoginState(1, true, "Tonberry", "Tonberry"))
        val selection = openRetainer().getSerializableExtra("SELECTION")
        val bagItem = StorageRepository.getStorageItems("r-1", "bag").single()
        val settings = MarketTestSupport.start(Intent().putExtra("ITEM", bagItem).putExtra("SELECTION", selection),
            MarketListingSettingsActivity::class.java).get()
        settings.priceInput!!.text = "150"
        settings.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        MarketTestSupport.settle()
        MarketTestSupport.pressDialogMain()
        // the answer's listed item closes the screen
        SignedIn.until { settings.isFinishing }
        val sent = server.last("POST", "/market/retainers/r-1/rack")!!
        assertEquals("2", sent.query("pointType"))
        assertTrue(sent.body, sent.body.contains("tx-3") && sent.body.contains("\"b1\"") && sent.body.contains("150"))
        assertEquals(listOf("m1", "m2"), StorageRepository.getStorageItems("r-1", "listing").map { it.item.itemId }.sorted())
    }
}
