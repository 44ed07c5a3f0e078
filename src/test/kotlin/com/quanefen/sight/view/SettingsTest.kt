/*
 * Checks three settings flows under Robolectric. The language and skin tests sign in against a
 * StandInServer, open a settings dialog, lay out its RecyclerView by hand, click an option and
 * confirm it. They then check the restart intent, the value saved in the "xiv_companion"
 * preferences and a freshly started Home, stopping the server in finally. The sound test needs no
 * server: the sound-effect setting screen starts the select screen with a TARGET extra, the pick
 * is saved under that key, and the setting screen shows it after refreshLabels. tearDown empties
 * the application locales the language test sets, so later tests start without them.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.view.home.HomeStart
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.io.File

/** Settings: the language or skin change restarts the app in that language or skin; the sound effect chosen on the select screen is kept */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @After
    fun tearDown() {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        StartTestSupport.resetPicasso()
    }

    @Test
    fun aLanguageChangeRestartsTheAppInThatLanguage() {
        val server = StandInServer.start()
        try {
            val app = HomeStart.signIn(server)
            val settings = SignedIn.start(SettingsActivity::class.java)
            assertEquals(app.getString(R.string.config_app_language_english), settings.findViewById<TextView>(R.id.txt_language).text.toString())
            val restart = chooseLanguage(settings, 3) // French
            // The restart goes to SplashActivity as a new task: CLEAR_TASK must be among the
            // flags.
            assertEquals(SplashActivity::class.java.name, restart.component!!.className)
            assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            assertEquals("fr", app.getSharedPreferences("xiv_companion", 0).getString("app_language", null))
            // The choice is both saved as "fr" and applied through AppCompatDelegate, which the
            // "fr-FR" tag shows.
            assertEquals("fr-FR", AppCompatDelegate.getApplicationLocales().toLanguageTags())
            // Home in French (the system applies the app's locale, which Robolectric leaves to the test):
            // its menu labelled by the master rows' strings in values-fr
            RuntimeEnvironment.setQualifiers("+" + AppCompatDelegate.getApplicationLocales()[0]!!.language)
            val home = HomeStart.start(app)
            HomeStart.until { StartTestSupport.texts(home).containsAll(listOf("Discussion", "Amis")) }
            // and back to English
            chooseLanguage(SignedIn.start(SettingsActivity::class.java), 1)
            RuntimeEnvironment.setQualifiers("+" + AppCompatDelegate.getApplicationLocales()[0]!!.language)
            val english = HomeStart.start(app)
            HomeStart.until { StartTestSupport.texts(english).containsAll(listOf("Chat", "Friends")) }
        } finally {
            server.stop()
        }
    }

    /** Settings' language choice at that position of the list, confirmed; returns the restart it starts. */
    private fun chooseLanguage(settings: SettingsActivity, position: Int): Intent {
        settings.findViewById<View>(R.id.selector_language).performClick()
        // The options list lives in the latest dialog; without this measure and layout pass,
        // findViewHolderForAdapterPosition finds no holder and the !! throws.
        val options = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_setting)
        options.measure(0, 0); options.layout(0, 0, 1000, 2000)
        // The click goes to view_setting inside the row, not to the row itself.
        options.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.view_setting).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick() // the confirmation
        // Returns null if nothing was started, which the callers' component!! then rejects.
        return shadowOf(settings).nextStartedActivity
    }

    /**
     * Native graphics mode lets the Home screenshot at the end of this test render real pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSkinChangeRestartsTheAppInThatSkinsColours() {
        val server = StandInServer.start()
        try {
            val app = HomeStart.signIn(server)
            val settings = SignedIn.start(SettingsActivity::class.java)
            settings.findViewById<View>(R.id.selector_skin).performClick()
            val options = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_setting)
            options.measure(0, 0); options.layout(0, 0, 1000, 2000)
            // Position 1's label is checked before the click, so a change in the list's order
            // fails here.
            val second = options.findViewHolderForAdapterPosition(1)!!.itemView
            assertEquals(app.getString(R.string.skin_theme_01), second.findViewById<TextView>(R.id.txt_label).text.toString())
            second.findViewById<View>(R.id.view_setting).performClick() // Skin theme 01
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick() // the confirmation
            val restart = shadowOf(settings).nextStartedActivity
            assertEquals(SplashActivity::class.java.name, restart.component!!.className)
            // The saved value is "Param01"; Home's tiles are then looked up by the param01 blue
            // menu button drawable.
            assertEquals("Param01", app.getSharedPreferences("xiv_companion", 0).getString("app_skin", null))

            // the restarted app's Home: its menu buttons in the skin's own colour
            val home = HomeStart.start(app)
            val tiles = ArrayList<ImageView>()
            // Walks the whole view tree depth-first, collecting each ImageView whose drawable was
            // created from that drawable.
            fun walk(v: View) {
                if (v is ImageView && v.drawable != null && shadowOf(v.drawable).createdFromResId == R.drawable.home_menu_button_bg_blue_param01) tiles.add(v)
                if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            // The list is cleared on every poll so it holds only the latest walk; the wait ends
            // once one tile is found.
            HomeStart.until { tiles.clear(); walk(home.window.decorView); tiles.isNotEmpty() }
            // Writes the rendered Home under target/ for viewing; nothing is asserted on the file.
            StartTestSupport.screenshot(home, File("target/skin-param01-home.png"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun chosenLoginBonusSoundIsKept() {
        val app = SignedIn.app()
        val setting = SignedIn.start(SoundEffectSettingActivity::class.java)
        // The login bonus row starts the select screen; TARGET names the preference key the pick
        // is saved under.
        setting.findViewById<View>(R.id.layout_login_bonus).performClick()
        val toSelect = shadowOf(setting).nextStartedActivity
        assertEquals("sound_effect_login_bonus", toSelect.getStringExtra("TARGET"))

        val select = SignedIn.start(SoundEffectSelectActivity::class.java, toSelect)
        val list = select.findViewById<RecyclerView>(R.id.recycler_sound_list)
        // Laid out by hand, with a taller 4000 so position 3 gets a view holder.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // Position 3 holds select_se_tell_01 as the preference below shows; one click saves it and
        // finishes the select screen.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(true, select.isFinishing)
        assertEquals("select_se_tell_01", app.getSharedPreferences("xiv_companion", 0).getString("sound_effect_login_bonus", null))
        // The setting screen is not resumed after the select screen finishes, so its labels are
        // refreshed by hand before they are read.
        setting.refreshLabels()
        println("Sound settings: " + StartTestSupport.texts(setting))
        assertEquals(app.getString(R.string.select_se_tell_01), setting.findViewById<TextView>(R.id.txt_sound_login_bonus).text.toString())
    }
}
