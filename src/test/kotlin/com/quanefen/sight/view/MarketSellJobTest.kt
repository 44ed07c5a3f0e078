package com.quanefen.sight.view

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
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import android.content.Intent
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Home's sell button -> retainer select -> the retainer's items -> listing settings; the listing reaches the server. */
@RunWith(RobolectricTestRunner::class)
class MarketSellJobTest {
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

    @Test
    fun aRetainerIsChosenToSellThrough() {
        val select = MarketTestSupport.start(Intent().putExtra("WKT", false), MarketListingRetainerSelectActivity::class.java).get()
        val toItems = MarketTestSupport.openRetainer(select)
        // the retainer's listing stopped for editing, its wares read and stored, then its items screen opens
        assertTrue(server.last("DELETE", "/market/retainers/r-1") != null)
        assertEquals(MarketListingRetainerItemsActivity::class.java.name, toItems.component!!.className)
        assertEquals("Rina", (toItems.getSerializableExtra("SELECTION") as app.model4.MarketListing).item.retainerName)
        assertEquals(listOf("b1"), StorageRepository.getStorageItems("r-1", "bag").map { it.item.itemId })
        assertEquals(listOf("m1"), StorageRepository.getStorageItems("r-1", "listing").map { it.item.itemId })
        // back from the items screen: the listing resumes, the list shows its start notice, and back leaves the list
        val items = MarketTestSupport.start(toItems, MarketListingRetainerItemsActivity::class.java).get()
        items.finish()
        shadowOf(select).receiveResult(toItems, shadowOf(items).resultCode, shadowOf(items).resultIntent)
        SignedIn.until { server.last("POST", "/market/retainers/r-1") != null }
        MarketTestSupport.settle()
        assertEquals(null, shadowOf(select).peekNextStartedActivity())
        assertEquals(android.view.View.VISIBLE, select.findViewById<android.view.View>(R.id.announce202).visibility)
        select.onBackPressed()
        assertTrue(select.isFinishing)
    }

    /** The items screen's history icon (RetainerItemClickListener 0): the sales stored with the retainer's wares. */
    @Test
    fun theRetainersSalesHistoryShows() {
        val items = MarketTestSupport.start(MarketTestSupport.openRetainer(), MarketListingRetainerItemsActivity::class.java).get()
        items.historyIcon!!.performClick()
        val history = MarketTestSupport.start(shadowOf(items).nextStartedActivity, MarketSalesHistoryActivity::class.java).get()
        SignedIn.until { texts(history).contains("Buyer One") }
        assertTrue(texts(history).toString(), texts(history).map { it.trim() }.containsAll(listOf("Rina", "Fire Shard", "3", "120 gil")))
        // the sale's date, as format_retainer_history_date gives it (M/d H:mm)
        assertTrue(texts(history).toString(), texts(history).any { it.matches(Regex("\\d+/\\d+ \\d+:\\d\\d")) })
    }

    /** The retainer's bag: its row, the register button, a price and the coin payment; the listing reaches the server and the items screen shows it. */
    @Test
    fun anItemIsListedThroughTheRetainer() {
        server.put("POST", "/market/payment/transaction", """{"updatedAt":1,"transactionId":"tx-3"}""")
        server.put("POST", "/market/retainers/r-1/rack", """{"item":${MarketTestSupport.ware("m2", 20, "150")}}""")
        val items = MarketTestSupport.start(MarketTestSupport.openRetainer(), MarketListingRetainerItemsActivity::class.java).get()
        SignedIn.until { texts(items).contains("120 gil") }
        assertTrue(texts(items).toString(), texts(items).contains("1/20"))
        items.tabLayout!!.getTabAt(1)!!.select()
        val bag = items.listingList!!.itemGrid1!!
        SignedIn.until { bag.childCount == 1 }
        bag.getChildAt(0).performClick()
        items.findViewById<android.view.View>(R.id.btn_register).performClick()
        val toSettings = shadowOf(items).nextStartedActivity
        val settings = MarketTestSupport.start(toSettings, MarketListingSettingsActivity::class.java).get()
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
        // back on the items screen, the new listing is on the listing page
        shadowOf(items).receiveResult(toSettings, android.app.Activity.RESULT_OK, shadowOf(settings).resultIntent)
        items.tabLayout!!.getTabAt(0)!!.select()
        SignedIn.until { texts(items).contains("150 gil") }
        assertTrue(texts(items).toString(), texts(items).contains("2/20"))
    }

    /** The settings screen's offers of the item on the market: the cheapest first, as many as MARKET_CATALOG_EXTRACT_MAX. */
    @Test
    fun theSettingsShowTheCheapestOffers() {
        ItemTestData.game("INSERT OR REPLACE INTO SightDownloadIntDefine(Key, DefineName, DefineValue) VALUES(?,?,?)", 90, "MARKET_CATALOG_EXTRACT_MAX", 2)
        SignedIn.download()
        fun offer(price: Int) = """{"itemId":"l-$price","catalogId":5111,"isCrafted":false,"hq":0,"materias":0,"materia":[],
            "stack":1,"registerTown":1,"sellPrice":$price,"sellRetainerName":"Seller"}"""
        server.put("GET", "/market/items/catalog/5111", """{"icon":"","entries":[${offer(300)},${offer(100)},${offer(200)}]}""")
        val items = MarketTestSupport.start(MarketTestSupport.openRetainer(), MarketListingRetainerItemsActivity::class.java).get()
        items.tabLayout!!.getTabAt(1)!!.select()
        val bag = items.listingList!!.itemGrid1!!
        SignedIn.until { bag.childCount == 1 }
        bag.getChildAt(0).performClick()
        items.findViewById<android.view.View>(R.id.btn_register).performClick()
        val settings = MarketTestSupport.start(shadowOf(items).nextStartedActivity, MarketListingSettingsActivity::class.java).get()
        SignedIn.until { settings.itemAdapter!!.itemCount == 2 }
        assertEquals(listOf(100, 200), settings.itemAdapter!!.items.map { (it as app.model.ItemDetail.ItemEntry).sellPrice })
    }

    /** The retainer list's notice setting: a daily notice at an hour; the choice reaches the server and the list shows it. */
    @Test
    fun theSalesNoticeIsSet() {
        val select = MarketTestSupport.start(Intent().putExtra("WKT", false), MarketListingRetainerSelectActivity::class.java).get()
        val checkTime = select.findViewById<android.widget.TextView>(R.id.txt_check_time)
        SignedIn.until { checkTime.text.toString() == select.getString(R.string.format_notification_none) }
        select.findViewById<android.view.View>(R.id.layout_setting).performClick()
        val toSetting = shadowOf(select).nextStartedActivity
        val setting = MarketTestSupport.start(toSetting, MarketSalesNotificationSettingActivity::class.java).get()
        // daily, at the picker's second hour
        setting.findViewById<android.view.View>(R.id.view_interval).performClick()
        val rows = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_setting)
        SignedIn.until { rows.childCount == 3 }
        (0 until 3).map { rows.getChildAt(it) }.single { texts(it).contains(setting.getString(R.string.format_interval_day)) }
            .findViewById<android.view.View>(R.id.view_setting).performClick()
        setting.hourSelectView!!.performClick()
        setting.hourPicker!!.value = 1
        setting.pickerOkButton!!.performClick()
        setting.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        SignedIn.until { setting.isFinishing }
        val sent = server.last("POST", "/characters/c-100/retainers/sold-notification/setting")!!
        assertTrue(sent.body, sent.body.contains("\"daily\""))
        // opened again before the list refreshes, the setting shows the choice just saved
        select.findViewById<android.view.View>(R.id.layout_setting).performClick()
        val again = MarketTestSupport.start(shadowOf(select).nextStartedActivity, MarketSalesNotificationSettingActivity::class.java).get()
        assertEquals(listOf(setting.getString(R.string.format_interval_day), setting.hourSelectText!!.text.toString()),
            listOf(again.intervalText!!.text.toString(), again.hourSelectText!!.text.toString()))
        // back on the retainer list, its refresh shows the server's new setting
        server.put("GET", "/market/retainers/market-list", """{"marketList":[{"retainerId":"r-1","town":1,"stockCount":1,"expiredAt":0,"pushStatus":false}],
            "soldNotification":{"interval":"daily","timeRange":"all","timeRangeValue":[1]}}""")
        select.customActionView!!.performClick()
        SignedIn.until { checkTime.text.toString().startsWith(select.getString(R.string.format_interval_day)) }
    }

    /** A daily notice at 9 on a device outside UTC (Tokyo): the list shows 9:00, the device's own time. */
    @Test
    fun theDailyNoticeShowsItsHourInTheDevicesZone() {
        val zone = java.util.TimeZone.getDefault()
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            server.put("GET", "/market/retainers/market-list", """{"marketList":[{"retainerId":"r-1","town":1,"stockCount":1,"expiredAt":0,"pushStatus":false}],
                "soldNotification":{"interval":"daily","timeRange":"all","timeRangeValue":[9]}}""")
            val select = MarketTestSupport.start(Intent().putExtra("WKT", false), MarketListingRetainerSelectActivity::class.java).get()
            val checkTime = select.findViewById<android.widget.TextView>(R.id.txt_check_time)
            SignedIn.until { checkTime.text.toString().startsWith(select.getString(R.string.format_interval_day)) }
            assertEquals(select.getString(R.string.format_interval_day) + " (9:00)", checkTime.text.toString())
        } finally {
            java.util.TimeZone.setDefault(zone)
        }
    }

    private fun texts(v: android.view.View): List<String> =
        if (v is android.widget.TextView) listOf(v.text.toString())
        else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
}
