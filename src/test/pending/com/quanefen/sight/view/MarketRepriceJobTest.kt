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

/** J17 (pending): a listing repriced and one taken down on the retainer's items screen; the listing limit and the settings screen's price checks. */
@RunWith(RobolectricTestRunner::class)
class MarketRepriceJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        MarketTestSupport.signedIn()
        MarketTestSupport.gameInts("STORAGE_MAX_RETAINER" to 175, "ITEM_GIL_MAX" to 999999999, "MARKET_EXHIBIT_STACK_LIMIT" to 9999,
            "MARKET_EXHIBIT_MAX" to 20, "ITEM_DURABILITY_MAX" to 30000)
        MarketTestSupport.item(5111, "Fire Shard")
        MarketTestSupport.appInts("RETAINER_STATUS_ENABLE" to 1, "PAYMENT_USE_TYPE_POINT" to 1, "PAYMENT_USE_TYPE_COIN" to 2)
        MarketTestSupport.town(1, "Limsa Lominsa")
        // what Home's game login stored: the character's world
        app.database.AppDataAccess.saveProfile(app.model.LoginState(1, true, "Tonberry", "Tonberry"))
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




    /** The items screen's listing page: one listing repriced through the settings screen, one taken down. */
    @Test
    fun aListingIsRepricedAndOneTakenDown() {
        server.put("GET", "/market/retainers/r-1", """{"marketRack":[${item("m1", 5, "120")},${item("m3", 2, "200")}],"crystal":[],
            "gil":${item("g", 1000, null)},"town":1,"bag":[],"equipment":[],"taxRate":5,"salesHistory":[]}""")
        server.put("POST", "/market/payment/transaction", """{"updatedAt":1,"transactionId":"tx-4"}""")
        val toItems = openRetainer()
        val items = MarketTestSupport.start(toItems, MarketListingRetainerItemsActivity::class.java).get()
        SignedIn.until { texts(items).contains("200 gil") }
        assertTrue(texts(items).toString(), texts(items).contains("2/20"))
        // m3 taken down: chosen, the footer's take-down button, its confirmation
        items.onItemClicked(items.listingData.single { it.item.itemId == "m3" })
        items.findViewById<android.view.View>(R.id.btn_recover).performClick()
        MarketTestSupport.pressDialogMain()
        SignedIn.until { items.listingData.size == 1 }
        assertTrue(server.last("DELETE", "/market/retainers/r-1/rack/m3") != null)
        assertTrue(texts(items).toString(), texts(items).contains("1/20") && !texts(items).contains("200 gil"))
        // m1 repriced: chosen, the footer's change button opens its settings, 130 gil paid with coins
        items.onItemClicked(items.listingData.single())
        items.findViewById<android.view.View>(R.id.btn_change).performClick()
        val toSettings = shadowOf(items).nextStartedActivity
        val settings = MarketTestSupport.start(toSettings, MarketListingSettingsActivity::class.java).get()
        settings.priceInput!!.text = "130"
        settings.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        MarketTestSupport.settle()
        MarketTestSupport.pressDialogMain()
        SignedIn.until { settings.isFinishing }
        val sent = server.last("PATCH", "/market/retainers/r-1/rack/m1")!!
        assertEquals("2", sent.query("pointType"))
        assertTrue(sent.body, sent.body.contains("tx-4") && sent.body.contains("130"))
        shadowOf(items).receiveResult(toSettings, android.app.Activity.RESULT_OK, shadowOf(settings).resultIntent)
        SignedIn.until { texts(items).contains("130 gil") }
        assertTrue(texts(items).toString(), !texts(items).contains("120 gil"))
    }

    /** The master data's announcements, each text its tag with spaces. */
    private fun announces(vararg tags: String) = tags.forEachIndexed { i, tag ->
        SignedIn.master("INSERT INTO SightMessage (Key, Tag, Pattern, Message) VALUES (?, ?, 'announce', ?)", 9100 + i, tag, 9100 + i)
        SignedIn.master("INSERT INTO SightAnnounce (Key, Message, Pattern) VALUES (?, ?, 'announce')", 9100 + i, tag.replace('_', ' '))
    }

    /** MARKET_EXHIBIT_MAX listings held: the register button refuses another item. */
    @Test
    fun aFullRackRefusesAnotherListing() {
        announces("Market_Add_Ng_Over")
        MarketTestSupport.withDb("game.sqlite") { it.execSQL("UPDATE SightDownloadIntDefine SET DefineValue = 1 WHERE DefineName = 'MARKET_EXHIBIT_MAX'") }
        val items = MarketTestSupport.start(openRetainer(), MarketListingRetainerItemsActivity::class.java).get()
        SignedIn.until { items.bagData.isNotEmpty() }
        items.onItemClick(items.bagData.single())
        items.findViewById<android.view.View>(R.id.btn_register).performClick()
        MarketTestSupport.settle(2)
        assertTrue(texts(items).toString(), texts(items).contains("Market Add Ng Over"))
        assertEquals(null, shadowOf(items).nextStartedActivity)
    }

    /** The settings screen's price checks before any payment: no price, the same price, a total above the gil limit. */
    @Test
    fun theSettingsScreenChecksThePrice() {
        announces("Market_Sell_Setting_Invalid", "Market_Sell_Setting_NoChange")
        val selection = openRetainer().getSerializableExtra("SELECTION")
        val listed = StorageRepository.getStorageItems("r-1", "listing").single()
        val settings = MarketTestSupport.start(Intent().putExtra("ITEM", listed).putExtra("SELECTION", selection),
            MarketListingSettingsActivity::class.java).get()
        val confirm = settings.findViewById<android.view.View>(R.id.btn_confirm)
        for ((price, shown) in listOf("0" to "Market Sell Setting Invalid", "120" to "Market Sell Setting NoChange")) {
            settings.priceInput!!.text = price
            confirm.performClick()
            MarketTestSupport.settle(2)
            assertTrue(texts(settings).toString(), texts(settings).contains(shown))
        }
        // 5 at 999,999,999 is above ITEM_GIL_MAX: the excess is shown, and only its confirmation goes on to the wallet
        settings.priceInput!!.text = "999999999"
        confirm.performClick()
        MarketTestSupport.settle(2)
        assertEquals(null, server.last("GET", "/wallet"))
        MarketTestSupport.pressDialogMain()
        assertTrue(server.last("GET", "/wallet") != null)
    }
}
