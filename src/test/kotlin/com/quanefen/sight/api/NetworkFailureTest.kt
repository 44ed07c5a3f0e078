/*
 * Opens ServiceUsageActivity as a signed-in user while the StandInServer breaks the connection on
 * GET /wallet, then checks the dialog the app shows. The dialog is found by its main-message view
 * and waited for with SignedIn.until. The test then checks its title and text, the screen's empty
 * coin count and null wallet. Finally it presses the dialog's button and reads which activity
 * starts.
 */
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

/** A network failure through the app's own provider (PaymentProvider's wallet request, as the usage screen sends it). */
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
        // -1 makes the server drop the connection instead of answering.
        server.put("GET", "/wallet", -1, null)
        val screen = SignedIn.start(ServiceUsageActivity::class.java)
        // The last dialog that is both showing and has a main-message view, so other open dialogs
        // are skipped.
        fun errorDialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.txt_main_message) != null }
        SignedIn.until { errorDialog() != null }
        val dialog = errorDialog()!!
        // the general error as the master data gives it: its title, text and error code
        assertEquals(screen.getString(R.string.app_error_general_title), dialog.findViewById<TextView>(R.id.txt_title).text.toString())
        assertEquals(screen.getString(R.string.app_error_general_main), dialog.findViewById<TextView>(R.id.txt_main_message).text.toString())
        // The coin count stays empty because no wallet was ever read.
        assertEquals("", screen.findViewById<TextView>(R.id.txt_moogle_coins_count).text.toString())
        assertNull(screen.wallet)
        dialog.findViewById<View>(R.id.btn_main).performClick()
        // The main button starts SplashActivity, so the app's start flow runs again.
        assertEquals(SplashActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
