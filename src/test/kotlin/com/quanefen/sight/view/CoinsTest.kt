/*
 * Exercises the coin and point screens. Each test queues server replies with server.put, opens a
 * screen through SignedIn and waits with SignedIn.until for the asynchronous loads. It then checks
 * views, dialogs and the requests the server recorded. Purchases run through the billing package's
 * BillingClient, whose product list and purchase result the tests set directly. openShop and buy
 * share the path from the shop to the confirmation's buy button. BillingClient and Picasso are
 * reset after each test because both keep state between tests.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import billing.BillingClient
import billing.ProductDetails
import com.android.billingclient.api.Purchase
import com.quanefen.sight.StartTestSupport
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.util.Calendar
import app.model.BirthInfo
import app.model4.BillingLimit
import app.ui.adapter.BillingLimitsAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** Coins and points from the stand-in server; buying coins through the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class CoinsTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        SignedIn.app()
    }

    @After
    fun tearDown() {
        server.stop()
        // Clears the products and the purchase that the tests placed in BillingClient.
        BillingClient.clear()
        StartTestSupport.resetPicasso()
    }

    /**
     * A wallet reply with two kupo nut entries, a kupo nut maximum of 20 and the given free and
     * paid coins. The screens show the coin total and the number of entries.
     */
    private fun wallet(free: Int, paid: Int) =
        """{"kupoNuts":[{"createdAt":1,"expiredAt":2},{"createdAt":1,"expiredAt":3}],"maxKupoNutsNum":20,"mogCoins":{"free":$free,"paid":$paid},"accountRole":1}"""

    @Test
    fun serviceUsageShowsTheWalletBalances() {
        server.put("GET", "/wallet", wallet(100, 50))
        val screen = SignedIn.start(ServiceUsageActivity::class.java)
        val coins = screen.findViewById<TextView>(R.id.txt_moogle_coins_count)
        // The wallet loads asynchronously, and the count stays empty until it arrives.
        SignedIn.until { coins.text.isNotEmpty() }
        println("Service usage: " + StartTestSupport.texts(screen))
        // 100 free plus 50 paid gives 150.
        assertEquals("150", coins.text.toString())
        // The two entries in kupoNuts make the count.
        assertEquals("2", screen.findViewById<TextView>(R.id.txt_kupo_nuts_count).text.toString())
        // The limit text only has to end with the maximum, 20.
        assertTrue(screen.findViewById<TextView>(R.id.txt_kupo_nuts_limit).text.endsWith("20"))
    }

    @Test
    fun historyAndExpiryOpenFromServiceUsageWithTheServersRecords() {
        SignedIn.download() // the game data the history screen reads
        server.put("GET", "/wallet", wallet(100, 50))
        server.put("GET", "/points/history", """{"updatedAt":1,"history":[{"createdAt":1700000000000,"typeName":"Login bonus","amount":5},{"createdAt":1700000001000,"typeName":"Purchase","amount":100}]}""")
        val usage = SignedIn.start(ServiceUsageActivity::class.java)
        // The history button is tapped only after the wallet has loaded.
        SignedIn.until { usage.wallet != null }
        usage.findViewById<View>(R.id.btn_currency_history).performClick()
        // The history screen is started with the intent the usage screen asked for, since
        // Robolectric records started activities without launching them.
        val history = SignedIn.start(CurrencyHistoryActivity::class.java, shadowOf(usage).nextStartedActivity)
        SignedIn.until { server.last("GET", "/points/history") != null && StartTestSupport.texts(history).any { it.contains("Purchase") } }
        println("History: " + StartTestSupport.texts(history))
        // The history is requested with type=1.
        assertEquals("1", server.last("GET", "/points/history")!!.query("type"))
        // each row carries its amount and its date and time
        val rows = StartTestSupport.texts(history)
        // An amount of 100 is listed as -100. The date pattern allows either of two days, so the
        // check holds in any JVM time zone.
        assertTrue(rows.toString(), rows.contains("-100") && rows.any { Regex("""2023/11/1[45] \d{1,2}:\d{2}""").matches(it) })

        // the kupo nuts info dialog's button opens the expiry dates
        usage.findViewById<View>(R.id.icon_kupo_nuts_info).performClick()
        val info = ShadowDialog.getLatestDialog()
        // The dialog's button is the first child of container_custom_bottom that has a click
        // listener.
        val button = info.findViewById<ViewGroup>(R.id.container_custom_bottom).let { box ->
            (0 until box.childCount).map { box.getChildAt(it) }.first { it.hasOnClickListeners() }
        }
        button.performClick()
        val expiry = SignedIn.start(PointExpirationDateActivity::class.java, shadowOf(usage).nextStartedActivity)
        val current = expiry.findViewById<TextView>(R.id.txt_current_count)
        // The current count is the wallet's two kupo nut entries.
        SignedIn.until { current.text.toString() == "2" }
        assertEquals(2, expiry.adapter!!.items.size)
    }

    /** The shop as the age check opens it, its one product listed from the server and the store. */
    private fun openShop(): CurrencyShopActivity {
        // The store's price: 120_000_000 micros is 120 yen, matching the ¥120 label.
        BillingClient.products["coins_100"] = ProductDetails("coins_100", "inapp", "100 coins",
            ProductDetails.OneTimePurchaseOfferDetails("¥120", 120_000_000L, "JPY"))
        server.put("GET", "/wallet", wallet(10, 20))
        // The server's product gives coins_100 100 paid coins and no free ones.
        server.put("GET", "/points/products", """{"products":[{"productId":"coins_100","coinPaid":100,"coinFree":0,"sortOrder":1}]}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), CurrencyShopActivity::class.java).putExtra("BIRTH", BirthInfo.Birth("1990", "4"))
        val shop = SignedIn.start(CurrencyShopActivity::class.java, intent)
        val list = shop.findViewById<RecyclerView>(R.id.recycler_products)
        SignedIn.until { list.adapter!!.itemCount == 1 }
        // Lays the list out so that its first row has a ViewHolder for buy to tap.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // The balance is 10 free plus 20 paid.
        assertEquals("30", shop.findViewById<TextView>(R.id.txt_count).text.toString())
        return shop
    }

    /** Taps the product's buy button, then the confirmation's buy button. */
    private fun buy(shop: CurrencyShopActivity) {
        val list = shop.findViewById<RecyclerView>(R.id.recycler_products)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_buy).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick()
    }

    @Test
    fun storeThatLeavesThePurchaseUnpaidBuysNothing() {
        val shop = openShop()
        // No purchase has been set in BillingClient for this test.
        buy(shop)
        val confirm = ShadowDialog.getLatestDialog()
        // Waits until a dialog other than the confirmation is on top.
        SignedIn.until { ShadowDialog.getLatestDialog() !== confirm }
        // the transaction was locked with the store's price, but nothing reached the server to finish
        val lock = server.last("POST", "/purchase/transaction")!!.body
        // The lock request carries the product id and the currency from the store's details.
        assertTrue(lock, lock.contains("coins_100") && lock.contains("JPY"))
        assertNull(server.last("PUT", "/points/mog-coins/android"))
        assertEquals("30", shop.findViewById<TextView>(R.id.txt_count).text.toString())
    }

    @Test
    fun purchaseTheTestSetIsFinishedWithTheServer() {
        val shop = openShop()
        server.put("POST", "/purchase/transaction", """{"transactionId":"tr-1"}""")
        // The finish reply's total is 10 free plus 120 paid.
        server.put("PUT", "/points/mog-coins/android", """{"mogCoins":{"total":{"free":10,"paid":120},"add":{"free":0,"paid":100}}}""")
        BillingClient.setPurchase("coins_100", Purchase("""{"productId":"coins_100","purchaseToken":"tok-1"}""", "sig-1"))
        buy(shop)
        SignedIn.until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txt_total_after) != null }
        val sent = server.last("PUT", "/points/mog-coins/android")!!.body
        // The finish sends the transaction id from the lock and the purchase's signature.
        assertTrue(sent, sent.contains("tr-1") && sent.contains("sig-1"))
        // 130 is the reply's 10 free plus 120 paid.
        assertEquals("130", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_total_after).text.toString())
    }

    /** A store cancel shows the store's error once; its OK leaves the shop open with its product, and the app does not start again. */
    @Test
    fun aPurchaseTheStoreCancelsShowsTheStoreErrorAndTheShopStays() {
        val shop = openShop()
        buy(shop)
        val title = shop.getString(R.string.android_error_payment_store_account_failed_title)
        // Gives the titles of every dialog still showing, so a second copy of the error would
        // appear in the list.
        fun shown() = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<TextView>(R.id.txt_title)?.text?.toString() }
        SignedIn.until { title in shown() }
        assertEquals(listOf(title), shown())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick()
        // Drains every activity the shop started, so a restart through Splash is caught however
        // many starts came before it.
        val started = generateSequence { shadowOf(shop).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(started.toString(), SplashActivity::class.java.name in started || shop.isFinishing)
        assertEquals(1, shop.findViewById<RecyclerView>(R.id.recycler_products).adapter!!.itemCount)
    }

    /** A purchase the store paid and the server did not finish is kept: buying the product again shows the unfinished-purchase notice. */
    @Test
    fun aPaidPurchaseTheServerDidNotFinishIsShownUnfinished() {
        val shop = openShop()
        server.put("POST", "/purchase/transaction", """{"transactionId":"tr-1"}""")
        // The finish request gets a 500 with an empty body.
        server.put("PUT", "/points/mog-coins/android", 500, "")
        BillingClient.setPurchase("coins_100", Purchase("""{"productId":"coins_100","purchaseToken":"tok-1"}""", "sig-1"))
        // Gives the title of the latest dialog only while it is still showing, and null otherwise.
        fun title() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.txt_title)?.text?.toString()
        buy(shop)
        // the server answers its finish with an error without a body: the general error shows, and no empty dialog after it
        SignedIn.until { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView>(R.id.txt_title)?.text?.toString() == shop.getString(R.string.app_error_general_title) } }
        assertEquals(shop.getString(R.string.app_error_general_title), title())
        buy(shop)
        // The second buy shows the unfinished-purchase title instead of starting over.
        SignedIn.until { title() == shop.getString(R.string.payment_process_failed_title) }
        assertEquals(shop.getString(R.string.payment_process_failed_main), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_main_message).text.toString())
        // and no second purchase began
        assertEquals(1, server.requests().count { it.path == "/purchase/transaction" })
    }

    /** The usage screen's shop button goes through the age check. */
    @Test
    fun theAgeCheckOpensTheShopOnlyOnceTheBirthDateReachedTheServer() {
        // Two limits: 5,000 from age 15 and 20,000 from age 19.
        server.put("GET", "/purchase/cesa-limit", """{"updatedAt":5,"cesaLimit":[{"age":15,"limit":5000},{"age":19,"limit":20000}]}""")
        server.put("GET", "/wallet", wallet(100, 50))
        val usage = SignedIn.start(ServiceUsageActivity::class.java)
        SignedIn.until { usage.wallet != null }
        usage.findViewById<View>(R.id.btn_currency_shop).performClick()
        val age = SignedIn.start(AgeVerificationActivity::class.java, shadowOf(usage).nextStartedActivity)
        val limits = age.findViewById<RecyclerView>(R.id.recycler_billing_limits)
        SignedIn.until { limits.adapter?.itemCount ?: 0 > 0 }
        // the server's limits, stored and listed by age band
        assertEquals(listOf(BillingLimit(0, 14, 5000), BillingLimit(15, 18, 20000), BillingLimit(19, 0, 0)), (limits.adapter as BillingLimitsAdapter).items)
        // Laid out so that the rows' texts are rendered and can be read.
        limits.measure(0, 0); limits.layout(0, 0, 1000, 2000)
        val bands = StartTestSupport.texts(age)
        assertTrue(bands.toString(), bands.containsAll(listOf("Age 14 and under", "Up to 5,000 yen a month", "Ages 15 to 18", "Age 19 and over", "No limit")))
        val register = age.findViewById<View>(R.id.btn_register)
        fun title() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_title).text.toString()
        age.yearInput!!.setText(Calendar.getInstance().get(Calendar.YEAR).toString())
        // Register stays disabled while the month is empty.
        assertFalse(register.isEnabled)
        age.monthInput!!.setText("4")
        // a birth year of this year is refused before anything is sent
        register.performClick()
        assertEquals(age.getString(R.string.payment_agecheck_invalid_title), title())
        // The refusal comes before any request is sent.
        assertNull(server.last("POST", "/purchase/user-birth"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick()
        age.yearInput!!.setText("1990")
        register.performClick()
        assertEquals(age.getString(R.string.payment_agecheck_confirm_title), title())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick()
        // The shop starts only after the birth date is posted, so the test waits for that start.
        SignedIn.until { shadowOf(age).peekNextStartedActivity() != null }
        assertEquals("""{"year":"1990","month":"4"}""", server.last("POST", "/purchase/user-birth")!!.body)
        val shop = shadowOf(age).nextStartedActivity
        assertEquals(CurrencyShopActivity::class.java.name, shop.component!!.className)
        // The shop receives the entered birth date as its BIRTH extra.
        assertEquals("1990", (shop.getSerializableExtra("BIRTH") as BirthInfo.Birth).year)
    }
}
