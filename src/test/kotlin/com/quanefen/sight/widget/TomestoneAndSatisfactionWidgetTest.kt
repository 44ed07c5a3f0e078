/*
 * Checks, under Robolectric, that the tomestone and custom-delivery home-screen widgets show what
 * the server returns once they are configured. Before each test, a server is started, two delivery
 * clients are loaded into its game data, and sign-in runs through WidgetSupport. After each test,
 * all work is cancelled, the server is stopped and Picasso is reset. placeAndConfigure places a
 * widget, opens its configure activity with that widget's id as a launcher would, and lets the
 * test's lambda save the choice. Each test then polls the widget's visible texts with
 * WidgetSupport.waitFor until a known count appears, and only then asserts.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Color
import com.quanefen.sight.SightApplication
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SatisfactionWidgetConfigureActivity
import com.quanefen.sight.view.TomestoneWidgetConfigureActivity
import com.quanefen.sight.view.home.HomeStart
import com.quanefen.sight.widget.WidgetSupport.shown
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The tomestone and the custom-delivery (satisfaction) widgets, configured through their screens. */
@RunWith(RobolectricTestRunner::class)
class TomestoneAndSatisfactionWidgetTest {
    /**
     * A getter, so each use reads the application Robolectric made for the current test, not one
     * kept from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as SightApplication
    private lateinit var server: StandInServer
    /**
     * The character object shared by both responses; its cid c-100 matches the paths the server
     * answers.
     */
    private val me = """{"cid":"c-100","name":"Alpha Beta","world":"World","icon":"http://127.0.0.1:18765/i.png","sex":0}"""

    @Before
    fun signIn() {
        server = StandInServer.start()
        // the delivery clients of the game data
        server.game("INSERT INTO SatisfactionNpc VALUES (1, 'ゼル', 'Zhloe', 'Zhloe', 'Zhloe'), (2, 'モグ', 'Moogle', 'Mogry', 'Mog')")
        WidgetSupport.signIn(server)
    }

    @After
    fun tearDown() {
        // Cancels every WorkManager job and waits for the result, so that no refresh is still
        // queued when the server stops.
        WidgetSupport.tearDown()
        server.stop()
        StartTestSupport.resetPicasso()
    }

    /** A widget of the provider placed on the home screen and saved on the configure screen the launcher opens for it. */
    private fun <T : android.app.Activity> placeAndConfigure(provider: Class<out android.appwidget.AppWidgetProvider>, initial: Int, screen: Class<T>, save: (T) -> Unit): Int {
        // Placed without keepRefresh, so the periodic refresh is cancelled and cannot redraw the
        // widget while its texts are read.
        val widgetId = WidgetSupport.place(provider, initial)
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, screen).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        val configure = Robolectric.buildActivity(screen, intent).setup().get()
        save(configure)
        // The configure screen must have set its result with the placed widget's id; a missing
        // extra reads as 0.
        assertEquals(widgetId, shadowOf(configure).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        return widgetId
    }

    @Test
    fun aTomestoneWidgetShowsEachSlotByOrderWithItsWeeklyLimit() {
        // order 1 with this week's count, order 2 whose weekly count the server doesn't know, no order 3
        server.put("GET", "/characters/c-100/tomestone", """{"character":$me,"expire":0,"lastUpdatedAt":0,"tomestoneList":[
            {"order":2,"catalogId":2,"stack":2000,"max":2000,"icon":"","weekly":{"stack":-1,"max":900}},
            {"order":1,"catalogId":1,"stack":1200,"max":2000,"icon":"","weekly":{"stack":450,"max":450}}]}""")
        // The lambda switches the face image off before saving, as WidgetSupport.faceImageOff
        // describes.
        val widgetId = placeAndConfigure(TomestoneWidgetProvider::class.java, R.layout.widget_tomestone_initial,
            TomestoneWidgetConfigureActivity::class.java) { WidgetSupport.faceImageOff(it); it.binding!!.roundedSection.performClick() }
        WidgetSupport.waitFor(server, "the widget shows the tomestones") { shown(widgetId).contains("1,200") }
        // The server lists order 2 before order 1, yet the widget shows order 1 first: 1,200 of
        // 2,000 with weekly 450 of 450, then 2,000 of 2,000 with an unknown weekly count (-1)
        // shown as "-" of 900. The regex keeps only texts made of digits, commas and dashes.
        assertEquals(listOf("1,200", "2,000", "450", "450", "2,000", "2,000", "-", "900"),
            shown(widgetId).filter { it.matches(Regex("[-0-9,]+")) })
        // the counts in the skin's colours: one below its limit shows, one at its limit in another colour
        val colours = WidgetSupport.countColours(widgetId)
        assertNotEquals(colours.toString(), Color.TRANSPARENT, colours["1,200"])
        // 1,200 is below its limit of 2,000; the 2,000 counts are at theirs, so the colours must
        // differ.
        assertNotEquals(colours.toString(), colours["1,200"], colours["2,000"])
    }

    @Test
    fun aSatisfactionWidgetShowsTheChosenDeliveryClientsProgress() {
        // Home's start fetches the clients the character has met
        server.put("GET", "/characters/satisfactions", """{"satisfactions":[{"cid":"c-100","npcIds":[1,2]}]}""")
        // Starting Home is what fetches and stores the clients the character has met.
        val home = HomeStart.start(app)
        WidgetSupport.waitFor(server, "the clients fetched") { SettingUtil.getLoginSatisfactionNpcs().isNotEmpty() }
        // The cids query must carry the signed-in character's id.
        assertEquals("c-100", server.last("GET", "/characters/satisfactions")!!.query("cids"))
        home.finish()
        server.put("GET", "/characters/c-100/satisfactions/2", """{"character":$me,"lastUpdatedAt":0,
            "npc":{"id":2,"icon":"","satisfaction":{"rank":3,"point":120,"pointMax":300},"achievement":null,"weekly":{"remaining":4,"max":6}},
            "total":{"weekly":{"remaining":9,"max":12}}}""")
        val widgetId = placeAndConfigure(SatisfactionWidgetProvider::class.java, R.layout.widget_satisfaction_initial,
            SatisfactionWidgetConfigureActivity::class.java) { screen ->
            WidgetSupport.faceImageOff(screen)
            // the client list offers both; the second is chosen
            val spinner = screen.binding!!.secondSpinner
            // Two entries, one for each id in the response's npcIds.
            assertEquals(2, spinner.adapter.count)
            spinner.setSelection(1)
            // Position 1 must lead to client 2, since the widget is then expected to show Moogle
            // from the /satisfactions/2 response.
            spinner.onItemSelectedListener!!.onItemSelected(spinner, spinner.selectedView, 1, 1L) // the pick, as the spinner reports it
            screen.binding!!.roundedSection.performClick()
        }
        WidgetSupport.waitFor(server, "the widget shows the client") { shown(widgetId).contains("Moogle") }
        // 9 and 12 come from the weekly total, 4 and 6 from the client's weekly count, and 120 and
        // 300 from its points.
        assertTrue(shown(widgetId).toString(), shown(widgetId).containsAll(listOf("Alpha Beta", "Moogle", "9", "12", "4", "6", "120", "300")))
    }
}
