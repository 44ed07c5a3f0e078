package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.quanefen.sight.SightApplication
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.view.ScripWidgetConfigureActivity
import com.quanefen.sight.view.SplashActivity
import com.quanefen.sight.widget.worker.AppWidgetWorker
import com.quanefen.sight.widget.WidgetSupport.shown
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** A scrip widget placed on the home screen, configured through its screen, shows the server's counts and keeps them fresh. */
@RunWith(RobolectricTestRunner::class)
class ScripWidgetTest {
    private val app get() = RuntimeEnvironment.getApplication() as SightApplication
    private lateinit var server: StandInServer

    @Before
    fun signIn() {
        server = StandInServer.start()
        WidgetSupport.signIn(server)
    }

    @After
    fun tearDown() {
        WidgetSupport.tearDown()
        server.stop()
        StartTestSupport.resetPicasso()
    }

    private fun waitFor(what: String, condition: () -> Boolean) = WidgetSupport.waitFor(server, what, condition)

    private fun scrips(crafter: Long, gatherer: Long) = server.put("GET", "/characters/c-100/scrip", """{"character":{"cid":"c-100","name":"Alpha Beta","world":"World","icon":"http://127.0.0.1:18765/i.png"},
        "lastUpdatedAt":0,"gatherer":[{"order":1,"catalogId":2,"stack":$gatherer,"max":2000,"icon":""}],
        "crafter":[{"order":1,"catalogId":1,"stack":$crafter,"max":2000,"icon":""},{"order":2,"catalogId":3,"stack":4000,"max":4000,"icon":""}]}""")

    /** A scrip widget placed on the home screen and configured through the screen the launcher opens for it. */
    private fun placeAndConfigure(keepRefresh: Boolean = false): Int {
        val widgetId = WidgetSupport.place(ScripWidgetProvider::class.java, R.layout.widget_scrip_initial, keepRefresh)
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, ScripWidgetConfigureActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        val screen = Robolectric.buildActivity(ScripWidgetConfigureActivity::class.java, intent).setup().get()
        WidgetSupport.faceImageOff(screen)
        screen.binding!!.roundedSection.performClick()
        assertEquals(widgetId, shadowOf(screen).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        return widgetId
    }

    /** The app started from the launcher, as far as its first screen's creation. */
    private fun startApp() = Robolectric.buildActivity(SplashActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

    private fun refreshWork() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("AppWidgetUpdateWork").get()

    @Test
    fun configuredWidgetShowsTheScripsTheServerGives() {
        scrips(crafter = 1500, gatherer = 120)
        val widgetId = placeAndConfigure()
        waitFor("the widget shows the scrips") { shown(widgetId).contains("1,500") }
        assertTrue(shown(widgetId).toString(), shown(widgetId).containsAll(listOf("Alpha Beta", "1,500", "2,000", "4,000")))
        // the counts in the skin's colours: one below its limit shows, one at its limit in another colour
        val colours = WidgetSupport.countColours(widgetId)
        assertNotEquals(colours.toString(), Color.TRANSPARENT, colours["1,500"])
        assertNotEquals(colours.toString(), colours["1,500"], colours["4,000"])
    }

    @Test
    fun theRefreshWorkUpdatesTheWidgetAndIsCancelledWhenTheLastWidgetGoes() {
        scrips(crafter = 1500, gatherer = 120)
        val widgetId = placeAndConfigure(keepRefresh = true)
        waitFor("the widget shows the scrips") { shown(widgetId).contains("1,500") }
        // the first widget placed keeps a periodic refresh
        assertTrue(refreshWork().toString(), refreshWork().single().state in listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING))

        // the counts change; an app start with a widget placed has the worker refresh it now (what SplashActivity.onCreate
        // calls: Robolectric keeps placed widgets per context's AppWidgetManager, so the splash's own check sees none)
        scrips(crafter = 1600, gatherer = 120)
        AppWidgetWorker.Updater.update()
        waitFor("the worker refreshed the widget") { shown(widgetId).contains("1,600") }

        WidgetSupport.delete(widgetId)
        assertEquals(WorkInfo.State.CANCELLED, refreshWork().single().state)
    }

    @Test
    fun anUnlockRefreshesTheWidgets() {
        // the app's start runs the screen-state service, which listens for the unlock
        startApp()
        val service = shadowOf(app).nextStartedService
        assertEquals(ScreenStateService::class.java.name, service.component!!.className)
        Robolectric.buildService(ScreenStateService::class.java, service).create().startCommand(0, 1)

        scrips(crafter = 1500, gatherer = 120)
        val widgetId = placeAndConfigure(keepRefresh = true)
        waitFor("the widget shows the scrips") { shown(widgetId).contains("1,500") }
        scrips(crafter = 1700, gatherer = 120)
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        waitFor("the unlock refreshed the widget") { shown(widgetId).contains("1,700") }
    }

    @Test
    fun theWidgetsSizeChoosesWhatItShows() {
        scrips(crafter = 1500, gatherer = 120)
        val widgetId = placeAndConfigure()
        waitFor("the widget shows the scrips") { shown(widgetId).contains("1,500") }
        fun resize(minWidth: Int, maxHeight: Int): List<String> {
            AppWidgetManager.getInstance(app).updateAppWidgetOptions(widgetId, Bundle().apply {
                putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth); putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, minWidth)
                putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, maxHeight); putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, maxHeight)
            })
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150)) // option changes are drawn 100 ms later
            return shown(widgetId)
        }
        // small (110 x 110): only the scrips chosen on the configure screen (crafter, the default), with the home world
        resize(110, 110).let { assertTrue(it.toString(), it.containsAll(listOf("1,500", "4,000", "World"))); assertFalse(it.contains("120")) }
        // wide (250 x 100): both kinds, no home world
        resize(250, 100).let { assertTrue(it.toString(), it.containsAll(listOf("1,500", "120"))); assertFalse(it.contains("World")) }
        // slim (150 x 200), tall (200 x 200), large (300 x 150): both kinds and the home world
        for ((w, h) in listOf(150 to 200, 200 to 200, 300 to 150))
            resize(w, h).let { assertTrue("$w x $h: $it", it.containsAll(listOf("1,500", "120", "World"))) }
    }
}
