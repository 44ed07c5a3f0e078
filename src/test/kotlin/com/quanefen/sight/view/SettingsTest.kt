package com.quanefen.sight.view

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.StartTestSupport
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J23: Settings: the language change restarts the app in that language; the sound effect chosen on the select screen is kept */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @After
    fun tearDown() {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        StartTestSupport.resetPicasso()
    }

    @Test
    fun aLanguageChangeRestartsTheAppInThatLanguage() {
        val app = SignedIn.app()
        val settings = SignedIn.start(SettingsActivity::class.java)
        assertEquals(app.getString(R.string.config_app_language_english), settings.findViewById<TextView>(R.id.txt_language).text.toString())
        settings.findViewById<View>(R.id.selector_language).performClick()
        val options = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_setting)
        options.measure(0, 0); options.layout(0, 0, 1000, 2000)
        options.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.view_setting).performClick() // French
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick() // the confirmation

        val restart = shadowOf(settings).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("fr", app.getSharedPreferences("xiv_companion", 0).getString("app_language", null))
        assertEquals("fr-FR", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun chosenLoginBonusSoundIsKept() {
        val app = SignedIn.app()
        val setting = SignedIn.start(SoundEffectSettingActivity::class.java)
        setting.findViewById<View>(R.id.layout_login_bonus).performClick()
        val toSelect = shadowOf(setting).nextStartedActivity
        assertEquals("sound_effect_login_bonus", toSelect.getStringExtra("TARGET"))

        val select = SignedIn.start(SoundEffectSelectActivity::class.java, toSelect)
        val list = select.findViewById<RecyclerView>(R.id.recycler_sound_list)
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(true, select.isFinishing)
        assertEquals("select_se_tell_01", app.getSharedPreferences("xiv_companion", 0).getString("sound_effect_login_bonus", null))
        setting.refreshLabels()
        println("Sound settings: " + StartTestSupport.texts(setting))
        assertEquals(app.getString(R.string.select_se_tell_01), setting.findViewById<TextView>(R.id.txt_sound_login_bonus).text.toString())
    }
}
