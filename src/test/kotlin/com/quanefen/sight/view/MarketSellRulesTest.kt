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
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The sale's rules: the listing limit of the retainer's items screen and the settings screen's price checks. */
@RunWith(RobolectricTestRunner::class)
class MarketSellRulesTest {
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

    /** The register button with MARKET_EXHIBIT_MAX listings held; the settings screen's checks before any payment: no price, the same price, a total above the gil limit. */
    @Test
    fun theListingLimitAndThePriceChecks() {
        // the shipped announcements (SightMessage -> SightAnnounce, whose Message names the text)
        ItemTestData.game("UPDATE SightDownloadIntDefine SET DefineValue = 1 WHERE DefineName = 'MARKET_EXHIBIT_MAX'")
        SignedIn.download()
        val items = MarketTestSupport.start(MarketTestSupport.openRetainer(), MarketListingRetainerItemsActivity::class.java).get()
        SignedIn.until { items.bagData.isNotEmpty() }
        items.tabLayout!!.getTabAt(1)!!.select()
        items.onItemClick(items.bagData.single())
        items.findViewById<android.view.View>(R.id.btn_register).performClick()
        MarketTestSupport.settle(2)
        assertTrue(texts(items).toString(), texts(items).contains(items.getString(R.string.market_add_ng_over)))
        assertEquals(null, shadowOf(items).nextStartedActivity)

        val listed = StorageRepository.getStorageItems("r-1", "listing").single()
        val settings = MarketTestSupport.start(Intent().putExtra("ITEM", listed).putExtra("SELECTION", items.selection),
            MarketListingSettingsActivity::class.java).get()
        val confirm = settings.findViewById<android.view.View>(R.id.btn_confirm)
        for ((price, shown) in listOf("0" to R.string.market_sell_setting_invalid, "120" to R.string.market_sell_setting_nochange)) {
            settings.priceInput!!.text = price
            confirm.performClick()
            MarketTestSupport.settle(2)
            assertTrue(texts(settings).toString(), texts(settings).contains(settings.getString(shown)))
        }
        // 5 at 999,999,999 is above ITEM_GIL_MAX: the excess is shown, and only its confirmation goes on to the wallet
        settings.priceInput!!.text = "999999999"
        confirm.performClick()
        MarketTestSupport.settle(2)
        assertEquals(null, server.last("GET", "/wallet"))
        MarketTestSupport.pressDialogMain()
        assertTrue(server.last("GET", "/wallet") != null)
    }

    /** An HQ ware of vendor price 100 in the retainer's bag: the settings screen suggests 110 gil, a tenth more. */
    @Test
    fun anHqWaresSuggestedPriceIsATenthAboveItsVendorPrice() {
        ItemTestData.game("UPDATE Item SET SellPrice = 100 WHERE Key = 5111")
        SignedIn.download()
        server.put("GET", "/market/retainers/r-1", """{"marketRack":[],"crystal":[],"gil":${MarketTestSupport.ware("g", 1000, null)},"town":1,
            "bag":[${MarketTestSupport.ware("b1", 1, null).replace("\"hq\":0", "\"hq\":1")}],"equipment":[],"taxRate":5,"salesHistory":[]}""")
        val items = MarketTestSupport.start(MarketTestSupport.openRetainer(), MarketListingRetainerItemsActivity::class.java).get()
        SignedIn.until { items.bagData.isNotEmpty() }
        items.tabLayout!!.getTabAt(1)!!.select()
        items.onItemClick(items.bagData.single())
        items.findViewById<android.view.View>(R.id.btn_register).performClick()
        val settings = MarketTestSupport.start(shadowOf(items).nextStartedActivity, MarketListingSettingsActivity::class.java).get()
        assertEquals("110", settings.priceInput!!.text.toString())
    }
}
