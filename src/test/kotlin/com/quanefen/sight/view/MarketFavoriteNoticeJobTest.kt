package com.quanefen.sight.view

import android.content.Intent
import android.widget.NumberPicker
import app.database.MarketDao
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** J16: a favourite's notice window is picked on its setting screen; the choice reaches the server and is stored. */
@RunWith(RobolectricTestRunner::class)
class MarketFavoriteNoticeJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        MarketTestSupport.signedIn()
        // the notice windows are the shipped master data's: 09:00-12:00 and 18:00-21:00 (UTC)
    }

    @After
    fun tearDown() {
        MarketTestSupport.reset()
        server.stop()
    }

    @Test
    fun aNoticeWindowIsSaved() {
        server.put("GET", "/market/favorites/notification-setting", """{"marketItemCheckTimes":[1]}""")
        val screen = MarketTestSupport.start(Intent(), MarketFavoriteNotificationSettingActivity::class.java).get()
        SignedIn.until { MarketDao.loadCheckTimes() == listOf(1) }
        // the picker offers "none" and the two windows, the saved one chosen
        screen.findViewById<android.view.View>(R.id.view_notices).performClick()
        val picker = ShadowDialog.getLatestDialog().findViewById<NumberPicker>(R.id.picker_name)
        assertEquals(listOf(0, 2, 1), listOf(picker.minValue, picker.maxValue, picker.value))
        assertEquals("No notices", picker.displayedValues[0])
        assertTrue(picker.displayedValues[2], picker.displayedValues[2].matches(Regex("\\d\\d:\\d\\d - \\d\\d:\\d\\d")))
        picker.value = 2
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.button_picker_ok).performClick()
        assertEquals(picker.displayedValues[2], screen.findViewById<android.widget.TextView>(R.id.txt_timeframe).text.toString())
        screen.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        SignedIn.until { MarketDao.loadCheckTimes() == listOf(2) }
        val sent = server.last("POST", "/market/favorites/notification-setting")!!
        assertTrue(sent.body, sent.body.contains("\"marketItemCheckTimes\":[2]"))
    }
}
