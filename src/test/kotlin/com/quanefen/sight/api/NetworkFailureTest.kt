package com.quanefen.sight.api

import android.view.View
import android.widget.TextView
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.view.ServiceUsageActivity
import com.quanefen.sight.view.SignedIn
import com.quanefen.sight.view.SplashActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** Issue 4: a network failure through the app's own provider (PaymentProvider's wallet request, as the usage screen sends it). */
@RunWith(RobolectricTestRunner::class)
class NetworkFailureTest {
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
    fun aBrokenConnectionShowsTheGeneralErrorDialogWhoseButtonStartsTheAppAgain() {
        SignedIn.app()
        // the general error as the master data gives it: its define, message and dialog
        SignedIn.master("INSERT INTO SightAppErrorDefine (Key, DefineName, DefineValue, Pattern) VALUES (?, ?, ?, ?)", 1, "APP_ERROR_GENERAL", 9100, "boot")
        SignedIn.master("INSERT INTO SightMessage (Key, Tag, Pattern, Message, ErrorCode) VALUES (?, ?, ?, ?, ?)", 1, "APP_ERROR_GENERAL", "dialog", 1, 9100)
        SignedIn.master("INSERT INTO SightDialog (Key, Pattern, Title, MessageMain, ButtonMain) VALUES (?, ?, ?, ?, ?)",
            1, "Dialog101", "server_request_error_title", "server_request_error_main", "common_button_ok")
        server.put("GET", "/wallet", -1, null)
        val screen = SignedIn.start(ServiceUsageActivity::class.java)
        fun errorDialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.txt_main_message) != null }
        SignedIn.until { errorDialog() != null }
        val dialog = errorDialog()!!
        assertEquals(screen.getString(R.string.server_request_error_main), dialog.findViewById<TextView>(R.id.txt_main_message).text.toString())
        assertEquals("", screen.findViewById<TextView>(R.id.txt_moogle_coins_count).text.toString())
        assertNull(screen.wallet)
        dialog.findViewById<View>(R.id.btn_main).performClick()
        assertEquals(SplashActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
