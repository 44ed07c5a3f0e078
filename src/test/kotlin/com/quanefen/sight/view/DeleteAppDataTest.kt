/*
 * Runs the delete flow on DeleteAppDataConfirmationActivity against the StandInServer. Ticking the
 * checkbox and confirming sends a DELETE for the signed-in character and removes the saved keys
 * from the xiv_companion preferences. The final dialog's button then starts SplashActivity.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.CheckBox
import com.quanefen.sight.StartTestSupport
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** Deleting the app data from Settings asks the server, wipes the saved sign-in and returns to Splash. */
@RunWith(RobolectricTestRunner::class)
class DeleteAppDataTest {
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
    fun confirmedDeleteWipesTheSignInAndReturnsToSplash() {
        val prefs = SignedIn.app().getSharedPreferences("xiv_companion", 0)
        // Adds a uuid and a region so their removal can be checked; commit writes them at once.
        prefs.edit().putString("app_uuid", "u-1").putString("app_region", "na").commit()
        val screen = SignedIn.start(DeleteAppDataConfirmationActivity::class.java)
        screen.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        confirm.findViewById<View>(R.id.btn_main).performClick()
        // The wipe comes after the server's reply, so the test waits for app_uuid to disappear.
        SignedIn.until { !prefs.contains("app_uuid") }
        // The last request is the delete of the signed-in character, c-100.
        assertEquals("DELETE", server.requests().last().method)
        assertEquals("/characters/c-100", server.requests().last().path)
        assertFalse(prefs.contains("app_character") || prefs.contains("app_region"))
        // the closing message: its button returns to Splash
        SignedIn.until { ShadowDialog.getLatestDialog().let { it !== confirm && it.findViewById<View>(R.id.btn_main) != null } }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick()
        assertEquals(SplashActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
