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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import util001.framework.init.ResourceKeys

/** An item's listing -> purchase confirmation; the purchase reaches the server, too few coins lead to the shop. */
@RunWith(RobolectricTestRunner::class)
class MarketBuyJobTest {
    private lateinit var server: StandInServer

    private companion object {
        const val LISTING = """{"itemId":"l-1","catalogId":5111,"isCrafted":false,"hq":0,"materias":0,"materia":[],
            "stack":10,"registerTown":1,"sellPrice":100,"sellRetainerName":"Seller"}"""
    }

    @Before
    fun setUp() {
        server = StandInServer.start()
        // the character's bag (3 of 140) and gil (15,000), as Home's character refresh stored them; the item Iron Ore (5111)
        ItemTestData.prepare(server)
        ItemTestData.game("INSERT INTO SightDownloadIntDefine (DefineName, DefineValue) VALUES ('MARKET_TAX_COMPANION', 5)")
        SignedIn.download()
        MarketTestSupport.koin()
        ItemTestData.homeGameLogin()
    }

    @After
    fun tearDown() {
        MarketTestSupport.reset()
        server.stop()
    }

    /** The extras ItemMarketListingActivity.openPurchaseConfirm puts for a listing of 10 at 100 gil. */
    private fun confirm(gil: Int, itemsCount: Int = 10): MarketPurchaseConfirmActivity {
        val listing = Gson().fromJson(LISTING, ItemDetail.ItemEntry::class.java)
        return MarketTestSupport.start(Intent().putExtra("LISTING", listing).putExtra("ICON", "http://127.0.0.1:18765/i.png")
            .putExtra(ResourceKeys.KEY_ITEM_NAME, "e1b2c3d4").putExtra("GIL_AMOUNT", gil).putExtra("ITEMS_COUNT", itemsCount)
            .putExtra(ResourceKeys.KEY_CROSS_WORLD, false), MarketPurchaseConfirmActivity::class.java).get()
    }

    /** The buy screen's favourites page -> the favourite's listings -> a listing bought with coins; the listing screen shows what the server then holds. */
    @Test
    fun aListingIsBoughtWithCoins() {
        favouriteWithAListing()
        server.put("GET", "/wallet", """{"kupoNuts":[],"maxKupoNutsNum":0,"mogCoins":{"free":3,"paid":2},"accountRole":1}""")
        server.put("POST", "/market/payment/transaction", """{"updatedAt":1,"transactionId":"tx-2"}""")
        server.put("POST", "/market/item", """{"gil":13950}""")
        val buy = MarketTestSupport.start(Intent(), MarketPurchaseCategorySelectActivity::class.java).get()
        buy.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        val favourites = buy.findViewById<RecyclerView>(R.id.fragment_recycler_marke_favorite)
        SignedIn.until { favourites.childCount == 1 }
        favourites.getChildAt(0).performClick()
        val listing = MarketTestSupport.start(shadowOf(buy).nextStartedActivity, ItemMarketListingActivity::class.java).get()
        SignedIn.until { texts(listing).contains("100 gil") }
        assertTrue(texts(listing).toString(), texts(listing).containsAll(listOf("15,000", "3/140")))
        listing.findViewById<RecyclerView>(R.id.recycler_item_market_listing).getChildAt(0).performClick()
        val toConfirm = shadowOf(listing).nextStartedActivity

        val screen = MarketTestSupport.start(toConfirm, MarketPurchaseConfirmActivity::class.java).get()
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
        assertEquals(13950, shadowOf(screen).resultIntent.getIntExtra("GIL_AMOUNT", 0))

        // the server now: the listing sold, the bag holds the 10 bought, 13,950 gil left
        server.put("GET", "/market/items/catalog/5111", """{"icon":"","entries":[]}""")
        val bag = listOf(ItemTestData.item("b1", 5111, 99), ItemTestData.item("b2", 5111, 12), ItemTestData.item("b3", 5057, 7), ItemTestData.item("b4", 5111, 10))
        server.put("GET", "/items/character", """{"bag":$bag,"armoryChest":[],"equipment":[],"chocoboBagFree":[],"chocoboBagPaid":[],
            "currency":${ItemTestData.item("g", 1, 13950)},"crystal":[],"recycle":[]}""")
        shadowOf(listing).receiveResult(toConfirm, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // the gil, the bag and the listings are read again, each on its own answer
        SignedIn.until { texts(listing).containsAll(listOf("13,950", "4/140")) && !texts(listing).contains("100 gil") }
    }

    /** The server's favourites: the item 5111, watched, with one listing. */
    private fun favouriteWithAListing() {
        server.put("GET", "/market/favorites/notification-setting", """{"marketItemCheckTimes":[]}""")
        server.put("GET", "/market/favorites", """{"updatedAt":1,"items":[{"catalogId":5111,"eorzeadbItemId":"e1","icon":"","hq":0,
            "watchPrice":100,"matchCount":1,"exhibitionCount":1,"createdAt":1,"notify":false}]}""")
        server.put("GET", "/market/items/catalog/5111", """{"icon":"","eorzeadbItemId":"e1b2c3d4","entries":[$LISTING]}""")
    }

    /** The newest showing dialog's title, and a press of its sub button (MessageDialog's onConfirmListener). */
    private fun title() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<android.widget.TextView>(R.id.txt_title)?.text?.toString()
    private fun pressSub() { ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_sub).performClick(); MarketTestSupport.settle() }

    /** A character still in the game browses (Home's BROWSE_MODE): the listing screen buys nothing until the game login, which asks
     * before logging the character out of the game; the item's possession asks before connecting the character. */
    @Test
    fun aCharacterInTheGameLogsInBeforeBuying() {
        favouriteWithAListing()
        val buy = MarketTestSupport.start(Intent().putExtra("BROWSE_MODE", true), MarketPurchaseCategorySelectActivity::class.java).get()
        buy.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        val favourites = buy.findViewById<RecyclerView>(R.id.fragment_recycler_marke_favorite)
        SignedIn.until { favourites.childCount == 1 }
        // the favourite's menu: "Search" shows where the item is held, the character's own storage to be connected first
        favourites.getChildAt(0).performLongClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as android.widget.ListView
        val search = (0 until menu.adapter.count).single { (menu.adapter.getItem(it) as android.view.MenuItem).itemId == R.id.item_search }
        menu.performItemClick(menu.adapter.getView(search, null, menu), search, 0)
        val possession = MarketTestSupport.start(shadowOf(buy).nextStartedActivity, ItemPossessionActivity::class.java).get()
        val list = possession.findViewById<RecyclerView>(R.id.item_possession_list)
        val adapter = list.adapter as app.ui.adapter.PossessionAdapter
        val own = adapter.items.indexOfFirst { (it as? app.model.BagContents.StorageBox)?.characterId == ItemTestData.CID }
        val row = adapter.createViewHolder(list, adapter.getItemViewType(own)) as app.ui.adapter.PossessionAdapter.ItemList
        adapter.bindViewHolder(row, own)
        row.statusButton.performClick()
        assertEquals(possession.getString(R.string.item_search_confirm_connect_title), title())
        val title = possession.getString(R.string.game_loginkick_loading_title)
        // Connect: the game login, then the character's items as the server now holds them (the bag's Iron Ore 99 + 12 -> 120)
        server.put("GET", "/items/character", """{"bag":[${ItemTestData.item("b1", 5111, 120)}],"currency":${ItemTestData.item("g", 1, 15000)}}""")
        val logins = server.requests().count { it.path == "/character/worlds" }
        pressSub()
        SignedIn.until { server.requests().count { it.path == "/character/worlds" } > logins }
        SignedIn.until { possession.findViewById<android.widget.TextView>(R.id.total_nq).text.toString() == "120" }
        // the waiting notice gave way to the one that goes on while closed: closed, none is left over the list
        assertEquals(possession.getString(R.string.game_loginkick_loading_backend_title), title())
        pressSub()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<android.widget.TextView>(R.id.txt_title)?.text == title })

        // the listing screen, locked: back from it the buy screen stays locked
        favourites.getChildAt(0).performClick()
        val toLocked = shadowOf(buy).nextStartedActivity
        val locked = MarketTestSupport.start(toLocked, ItemMarketListingActivity::class.java).get()
        locked.finish()
        shadowOf(buy).receiveResult(toLocked, shadowOf(locked).resultCode, shadowOf(locked).resultIntent)
        favourites.getChildAt(0).performClick()
        val toListing = shadowOf(buy).nextStartedActivity
        assertEquals(true, toListing.getBooleanExtra("BROWSE_MODE", false))
        // a listing asks, its button checks the game login again
        val listing = MarketTestSupport.start(toListing, ItemMarketListingActivity::class.java).get()
        SignedIn.until { texts(listing).contains("100 gil") }
        listing.findViewById<RecyclerView>(R.id.recycler_item_market_listing).getChildAt(0).performClick()
        assertEquals(listing.getString(R.string.market_buy_ng_readonly_title), title())
        server.put("GET", "/character/worlds", """{"loginStatusCode":1024,"getBagFlag":true,"world":"Tonberry","currentWorld":"Tonberry"}""")
        pressSub()
        // still in the game (SERVER_ERROR_LOGIN_PLAYING_GAME): asked before the character is logged out
        SignedIn.until { title() == listing.getString(R.string.game_loginkick_confirm_title) }
        assertEquals(null, shadowOf(listing).peekNextStartedActivity())
        pressSub()
        // logged in: the bag and gil as the server holds them, and the listing waiting to be bought opens its confirmation
        SignedIn.until { shadowOf(listing).peekNextStartedActivity() != null }
        val toConfirm = shadowOf(listing).nextStartedActivity
        assertEquals(MarketPurchaseConfirmActivity::class.java.name, toConfirm.component!!.className)
        assertEquals(15000, toConfirm.getIntExtra("GIL_AMOUNT", 0))
    }

    @Test
    fun tooFewCoinsLeadToTheShop() {
        server.put("GET", "/wallet", """{"kupoNuts":[],"maxKupoNutsNum":0,"mogCoins":{"free":0,"paid":0},"accountRole":1}""")
        val screen = confirm(5000)
        screen.findViewById<android.view.View>(R.id.btn_buy).performClick()
        MarketTestSupport.settle()
        // nothing to pay with: the dialog's button gets coins
        val payNone = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<android.view.View>(R.id.btn_main) != null }
        assertEquals(listOf(R.string.market_buy_paynone_title, R.string.dialog_button_shop).map { screen.getString(it) },
            listOf(R.id.txt_title, R.id.btn_main).map { payNone.findViewById<android.widget.TextView>(it).text.toString() })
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
