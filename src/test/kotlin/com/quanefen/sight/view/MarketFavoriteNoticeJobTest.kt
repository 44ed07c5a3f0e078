package com.quanefen.sight.view

import android.content.Intent
import android.view.MotionEvent
import android.widget.NumberPicker
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.MarketDao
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
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** The buy screen's favourites page -> its setting icon -> a notice window picked; the choice reaches the server, is stored and the favourites show it. */
@RunWith(RobolectricTestRunner::class)
class MarketFavoriteNoticeJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        MarketTestSupport.signedIn()
        MarketTestSupport.item(5111, "Fire Shard")
        SignedIn.download()
        // the notice windows are the shipped master data's: 09:00-12:00 and 18:00-21:00 (UTC)
    }

    @After
    fun tearDown() {
        MarketTestSupport.reset()
        server.stop()
    }

    @Test
    fun aNoticeWindowIsSaved() {
        server.put("GET", "/market/favorites/notification-setting", """{"marketItemCheckTimes":[]}""")
        server.put("GET", "/market/favorites", """{"updatedAt":1,"items":[{"catalogId":5111,"eorzeadbItemId":"e1","icon":"","hq":0,
            "watchPrice":100,"matchCount":1,"exhibitionCount":2,"createdAt":1,"notify":true}]}""")
        val buy = MarketTestSupport.start(Intent(), MarketPurchaseCategorySelectActivity::class.java).get()
        buy.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        // the favourite the server watches on the character's world, its notice without times to send it in
        val list = buy.findViewById<RecyclerView>(R.id.fragment_recycler_marke_favorite)
        SignedIn.until { list.childCount == 1 }
        assertEquals("Tonberry", server.last("GET", "/market/favorites")!!.query("worldName"))
        assertTrue(texts(buy).toString(), texts(buy).any { it.startsWith("Fire Shard") })
        fun icon() = list.getChildAt(0).findViewById<TextView>(R.id.icon_notification).text.toString()
        assertEquals(buy.getString(R.string.ICON_app_market_notification_alert), icon())
        // the page's loading is over
        assertEquals(android.view.View.GONE, (buy.pages[1] as app.ui.MarketFavoriteFragment).progressBar!!.visibility)
        // pulled down (a finger's drag down the list turns the spinner on; its refresh listener told, as the layout does once the
        // spinner has settled, which takes a drawn frame Robolectric does not give): the favourites are read again, then the spinner stops
        val pull = (buy.pages[1] as app.ui.MarketFavoriteFragment).requireView().findViewById<SwipeRefreshLayout>(R.id.refresh)
        val read = server.requests().count { it.path == "/market/favorites" }
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f))
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pull.width / 2f, y, 0))
        assertTrue(pull.isRefreshing)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        SignedIn.until { server.requests().count { it.path == "/market/favorites" } > read }
        SignedIn.until { !pull.isRefreshing }

        buy.findViewById<android.view.View>(R.id.icon_setting).performClick()
        val toSetting = shadowOf(buy).nextStartedActivity
        val screen = MarketTestSupport.start(toSetting, MarketFavoriteNotificationSettingActivity::class.java).get()
        // the picker offers "none" and the two windows, none chosen
        screen.findViewById<android.view.View>(R.id.view_notices).performClick()
        val picker = ShadowDialog.getLatestDialog().findViewById<NumberPicker>(R.id.picker_name)
        assertEquals(listOf(0, 2, 0), listOf(picker.minValue, picker.maxValue, picker.value))
        assertEquals("No notices", picker.displayedValues[0])
        assertTrue(picker.displayedValues[2], picker.displayedValues[2].matches(Regex("\\d\\d:\\d\\d - \\d\\d:\\d\\d")))
        picker.value = 2
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.button_picker_ok).performClick()
        assertEquals(picker.displayedValues[2], screen.findViewById<TextView>(R.id.txt_timeframe).text.toString())
        screen.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        SignedIn.until { MarketDao.loadCheckTimes() == listOf(2) }
        val sent = server.last("POST", "/market/favorites/notification-setting")!!
        assertTrue(sent.body, sent.body.contains("\"marketItemCheckTimes\":[2]"))
        // back on the favourites, the watched item is now noticed
        SignedIn.until { screen.isFinishing }
        shadowOf(buy).receiveResult(toSetting, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        SignedIn.until { icon() == buy.getString(R.string.ICON_app_schedule_push_on) }
    }
}
