package com.quanefen.sight.view

import android.content.Intent
import app.model.ItemDetail
import com.google.gson.Gson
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import util001.framework.init.ResourceKeys

/** J16: an item's listing -> purchase confirmation; the purchase reaches the server, too few coins lead to the shop. */
@RunWith(RobolectricTestRunner::class)
class MarketBuyJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        MarketTestSupport.signedIn()
        MarketTestSupport.gameInts("MARKET_TAX_COMPANION" to 5, "STORAGE_MAX_CHARACTER" to 140)
        MarketTestSupport.item(5111, "Fire Shard")
        SignedIn.download()
    }

    @After
    fun tearDown() {
        MarketTestSupport.reset()
        server.stop()
    }

    /** The extras ItemMarketListingActivity.openPurchaseConfirm puts for a listing of 10 at 100 gil. */
    private fun confirm(gil: Int, itemsCount: Int = 10): MarketPurchaseConfirmActivity {
        val listing = Gson().fromJson("""{"itemId":"l-1","catalogId":5111,"isCrafted":false,"hq":0,"materias":0,"materia":[],
            "stack":10,"registerTown":1,"sellPrice":100,"sellRetainerName":"Seller"}""", ItemDetail.ItemEntry::class.java)
        return MarketTestSupport.start(Intent().putExtra("LISTING", listing).putExtra("ICON", "http://127.0.0.1:18765/i.png")
            .putExtra(ResourceKeys.KEY_ITEM_NAME, "e1b2c3d4").putExtra("GIL_AMOUNT", gil).putExtra("ITEMS_COUNT", itemsCount)
            .putExtra(ResourceKeys.KEY_CROSS_WORLD, false), MarketPurchaseConfirmActivity::class.java).get()
    }

    @Test
    fun aListingIsBoughtWithCoins() {
        server.put("GET", "/wallet", """{"kupoNuts":[],"maxKupoNutsNum":0,"mogCoins":{"free":3,"paid":2},"accountRole":1}""")
        server.put("POST", "/market/payment/transaction", """{"updatedAt":1,"transactionId":"tx-2"}""")
        server.put("POST", "/market/item", """{"gil":3950}""")
        val screen = confirm(5000)
        // 100 gil x 10, a 5% fee of 50: 1,050 in all
        assertTrue(texts(screen).toString(), texts(screen).containsAll(listOf("100", "10", "50", "1,050")))
        // the item's database link the listing screen sends under ITEM_NAME shows the details button
        assertEquals(android.view.View.VISIBLE, screen.findViewById<android.view.View>(R.id.btn_details).visibility)
        screen.findViewById<android.view.View>(R.id.btn_buy).performClick()
        MarketTestSupport.settle()
        // the wallet's 5 coins are shown; paying with them sends the purchase under the coin's payment type
        MarketTestSupport.pressDialogMain()
        SignedIn.until { screen.isFinishing }
        val sent = server.last("POST", "/market/item")!!
        assertEquals("2", sent.query("pointType"))
        assertTrue(sent.body, sent.body.contains("\"l-1\"") && sent.body.contains("tx-2") && sent.body.contains("1050"))
        assertEquals(3950, shadowOf(screen).resultIntent.getIntExtra("GIL_AMOUNT", 0))
    }

    @Test
    fun tooFewCoinsLeadToTheShop() {
        server.put("GET", "/wallet", """{"kupoNuts":[],"maxKupoNutsNum":0,"mogCoins":{"free":0,"paid":0},"accountRole":1}""")
        val screen = confirm(5000)
        screen.findViewById<android.view.View>(R.id.btn_buy).performClick()
        MarketTestSupport.settle()
        MarketTestSupport.pressDialogMain()
        assertEquals(CurrencyShopActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals(null, server.last("POST", "/market/payment/transaction"))
    }

    /** Limits checked before any payment: a total above the gil, a full bag (140 of STORAGE_MAX_CHARACTER 140); each toasts its announcement. */
    @Test
    fun limitsAreCheckedBeforeAnyPayment() {
        for ((gil, count, shown) in listOf(Triple(1049, 10, R.string.item_common_gil_short), Triple(5000, 140, 0))) {
            val screen = confirm(gil, count)
            val buy = screen.findViewById<com.quanefen.sight.common.ui.app.CommandButton>(R.id.btn_buy)
            assertEquals(0.3f, buy.commandLayout.alpha)
            buy.performClick()
            MarketTestSupport.settle()
            // the shipped announcements; the full bag's names the bag
            val bagFull = screen.getString(R.string.item_common_storage_max).replace("{0}", screen.getString(R.string.storage_name_bag))
            assertEquals(if (shown != 0) screen.getString(shown) else bagFull, ShadowToast.getTextOfLatestToast())
        }
        assertEquals(null, server.last("GET", "/wallet"))
    }
}
