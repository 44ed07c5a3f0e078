package com.quanefen.sight.view

import android.content.Intent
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
import standin.StandInServer

/** J17: Home's sell button -> retainer select -> the retainer's items -> listing settings; the listing reaches the server. */
@RunWith(RobolectricTestRunner::class)
class MarketSellJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        MarketTestSupport.signedIn()
        MarketTestSupport.sellData(server)
    }

    @After
    fun tearDown() {
        MarketTestSupport.reset()
        server.stop()
    }

    @Test
    fun aRetainerIsChosenToSellThrough() {
        val toItems = MarketTestSupport.openRetainer()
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
        val selection = MarketTestSupport.openRetainer().getSerializableExtra("SELECTION")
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
        server.put("POST", "/market/retainers/r-1/rack", """{"item":${MarketTestSupport.ware("m2", 20, "150")}}""")
        // what Home's game login stored: the character's world
        app.database.AppDataAccess.saveProfile(app.model.LoginState(1, true, "Tonberry", "Tonberry"))
        val selection = MarketTestSupport.openRetainer().getSerializableExtra("SELECTION")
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
