package com.quanefen.sight.view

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

/** A listing repriced and one taken down on the retainer's items screen. */
@RunWith(RobolectricTestRunner::class)
class MarketRepriceJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        MarketTestSupport.signedIn()
        MarketTestSupport.sellData(server)
        // what Home's game login stored: the character's world
        app.database.AppDataAccess.saveProfile(app.model.LoginState(1, true, "Tonberry", "Tonberry"))
    }

    @After
    fun tearDown() {
        MarketTestSupport.reset()
        server.stop()
    }

    /** The items screen's listing page: one listing taken down, one repriced through the settings screen. */
    @Test
    fun aListingIsRepricedAndOneTakenDown() {
        // The rack holds m1 at 120 gil and m3 at 200 gil, so the screen's counter reads 2/20
        // before the take-down and 1/20 after it.
        server.put("GET", "/market/retainers/r-1", """{"marketRack":[${MarketTestSupport.ware("m1", 5, "120")},${MarketTestSupport.ware("m3", 2, "200")}],
            "crystal":[],"gil":${MarketTestSupport.ware("g", 1000, null)},"town":1,"bag":[],"equipment":[],"taxRate":5,"salesHistory":[]}""")
        // The transaction id tx-4 is looked for later in the PATCH body, which ties the payment to
        // the reprice.
        server.put("POST", "/market/payment/transaction", """{"updatedAt":1,"transactionId":"tx-4"}""")
        val toItems = MarketTestSupport.openRetainer()
        val items = MarketTestSupport.start(toItems, MarketListingRetainerItemsActivity::class.java).get()
        SignedIn.until { texts(items).contains("200 gil") }
        assertTrue(texts(items).toString(), texts(items).contains("2/20"))
        // m3 taken down: chosen, the footer's take-down button, its confirmation
        items.onItemClicked(items.listingData.single { it.item.itemId == "m3" })
        items.findViewById<android.view.View>(R.id.btn_recover).performClick()
        MarketTestSupport.pressDialogMain()
        // The wait is on the local list dropping to one, and only then is the server's DELETE
        // record checked.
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
        // Settling lets the payment confirmation show before its main button is pressed.
        MarketTestSupport.settle()
        MarketTestSupport.pressDialogMain()
        SignedIn.until { settings.isFinishing }
        val sent = server.last("PATCH", "/market/retainers/r-1/rack/m1")!!
        assertEquals("2", sent.query("pointType"))
        assertTrue(sent.body, sent.body.contains("tx-4") && sent.body.contains("130"))
        // Robolectric does not hand a finished activity's result to the activity that started it,
        // so the result is passed back here by hand.
        shadowOf(items).receiveResult(toSettings, android.app.Activity.RESULT_OK, shadowOf(settings).resultIntent)
        SignedIn.until { texts(items).contains("130 gil") }
        // the one taken down stays down
        assertTrue(texts(items).toString(), !texts(items).contains("120 gil") && !texts(items).contains("200 gil") && texts(items).contains("1/20"))
    }
}
