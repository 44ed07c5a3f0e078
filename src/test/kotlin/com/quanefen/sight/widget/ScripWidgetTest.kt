package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.common.util.KeyStoreUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.ScripWidgetConfigureActivity
import com.quanefen.sight.view.SignedIn
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** A scrip widget placed on the home screen, configured through its screen, shows the server's counts. */
@RunWith(RobolectricTestRunner::class)
class ScripWidgetTest {
    private val app get() = RuntimeEnvironment.getApplication() as SightApplication
    private lateinit var server: StandInServer

    @Before
    fun signIn() {
        server = StandInServer.start()
        SignedIn.app()
        // what sign-in and the splash screen leave besides: the token, the character in the login history
        SettingUtil.getPreferences().edit().putString("app_token", KeyStoreUtil.encryptWithKeyStore("tok")).commit()
        SettingUtil.saveLoginCharacter(SettingUtil.getAppCharacter())
    }

    @After
    fun tearDown() {
        server.stop()
        StartTestSupport.resetPicasso()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25))
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out: $what; requests: ${server.requests()}")
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun scrips(crafter: Long, gatherer: Long) = server.put("GET", "/characters/c-100/scrip", """{"character":{"cid":"c-100","name":"Alpha Beta","world":"World","icon":"http://127.0.0.1:18765/i.png"},
        "lastUpdatedAt":0,"gatherer":[{"order":1,"catalogId":2,"stack":$gatherer,"max":2000,"icon":""}],
        "crafter":[{"order":1,"catalogId":1,"stack":$crafter,"max":2000,"icon":""},{"order":2,"catalogId":3,"stack":4000,"max":4000,"icon":""}]}""")

    private val manager get() = shadowOf(AppWidgetManager.getInstance(app))

    private fun shown(widgetId: Int) = texts(manager.getViewFor(widgetId))

    /** A scrip widget placed on the home screen and configured through the screen the launcher opens for it. */
    private fun placeAndConfigure(): Int {
        val widgetId = manager.createWidget(ScripWidgetProvider::class.java, R.layout.widget_scrip_initial)
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, ScripWidgetConfigureActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        val screen = Robolectric.buildActivity(ScripWidgetConfigureActivity::class.java, intent).setup().get()
        screen.binding!!.roundedSection.performClick()
        assertEquals(widgetId, shadowOf(screen).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        return widgetId
    }

    @Test
    fun configuredWidgetShowsTheScripsTheServerGives() {
        scrips(crafter = 1500, gatherer = 120)
        val widgetId = placeAndConfigure()
        waitFor("the widget shows the scrips") { shown(widgetId).contains("1,500") }
        assertTrue(shown(widgetId).toString(), shown(widgetId).containsAll(listOf("Alpha Beta", "1,500", "2,000", "4,000")))
    }
}
