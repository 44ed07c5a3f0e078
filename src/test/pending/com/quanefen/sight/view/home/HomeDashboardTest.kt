package com.quanefen.sight.view.home

import android.view.View
import android.widget.TextView
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.view.EditHomeMenuActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Home (J5), its menu editor (J6) and the character profile (J7), started as a signed-in user starts them. */
@RunWith(RobolectricTestRunner::class)
class HomeDashboardTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
    }

    @After
    fun tearDown() {
        server.stop()
        StartTestSupport.resetPicasso()
    }

    @Test
    fun dashboardShowsCharacterMenuClockAndBadges() {
        server.put("GET", "/notification/badges", """{"chat":0,"schedule":5}""")
        server.put("GET", "/address-book/online-status", """{"characters":["c1","c2","c3"]}""")
        val home = HomeStart.start(HomeStart.signIn())
        HomeStart.until { StartTestSupport.texts(home).containsAll(listOf("5", "3")) }
        val texts = StartTestSupport.texts(home)
        println("Home: $texts")
        assertTrue(texts.contains("Tonberry"))
        assertTrue(texts.containsAll(listOf("Chat", "Friends", "Events")))
        assertTrue(texts.any { it.matches(Regex("\\d\\d:\\d\\d")) })
        assertEquals("t-1", server.last("GET", "/notification/badges")!!.header("token"))
    }

    @Test
    fun removedMenuButtonStaysRemovedAfterRestart() {
        val app = HomeStart.signIn()
        val home = HomeStart.start(app)
        // The customise icon of the action bar opens the editor.
        home.supportActionBar!!.customView.findViewById<View>(R.id.btn_previous).performClick()
        val toEditor = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(EditHomeMenuActivity::class.java.name, toEditor.component!!.className)
        val editor = Robolectric.buildActivity(EditHomeMenuActivity::class.java, toEditor).setup().get()
        HomeStart.until { StartTestSupport.texts(editor).contains("Chat") }
        buttonWithText(editor.window.decorView, "Chat")!!.findViewById<View>(R.id.btn_delete).performClick()
        editor.finish()

        val again = HomeStart.start(app)
        HomeStart.until { StartTestSupport.texts(again).contains("Friends") }
        assertFalse(StartTestSupport.texts(again).contains("Chat"))
    }

    @Test
    fun headerFaceOpensTheCharacterProfile() {
        server.put("GET", "/address-book/c-100/profile",
            """{"updatedAt":2,"character":{"cid":"c-100","name":"Kan Ra","world":"Tonberry","dcName":"Mana","portrait":"p1","classJob":"19","skills":[]}}""")
        val home = HomeStart.start(HomeStart.signIn())
        home.findViewById<View>(R.id.view_character_face).performClick()
        HomeStart.until { home.supportFragmentManager.findFragmentByTag("CharacterDetailBottomSheetFragment") != null }
        val sheet = home.supportFragmentManager.findFragmentByTag("CharacterDetailBottomSheetFragment")!!
        HomeStart.until { sheet.view != null }
        assertTrue(texts(sheet.requireView()).contains("Kan Ra"))
        assertEquals("0", server.last("GET", "/address-book/c-100/profile")!!.query("updatedAt"))
    }

    /** The menu button (a widget holding a delete button) that shows this text. */
    private fun buttonWithText(v: View, text: String): View? {
        if (v is android.view.ViewGroup) {
            if (v.findViewById<View>(R.id.btn_delete) != null && v !== v.rootView && texts(v).contains(text)
                && (0 until v.childCount).none { buttonWithText(v.getChildAt(it), text) != null }) return v
            for (i in 0 until v.childCount) buttonWithText(v.getChildAt(i), text)?.let { return it }
        }
        return null
    }

    private fun texts(v: View): List<String> {
        if (v.visibility != View.VISIBLE) return emptyList()
        val own = if (v is TextView && v.text.isNotBlank()) listOf(v.text.toString()) else emptyList()
        return own + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
    }
}
