package com.quanefen.sight

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.CharacterSelectionActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.SplashActivity
import com.quanefen.sight.view.StartActivity
import com.quanefen.sight.view.WelcomeActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The app's start: the application from the manifest, then a first start (no saved "app_uuid")
 * goes Splash -> Welcome (its animation, then its button) -> Start.
 * Run alone (mvn -B -ntp test -Dtest=AppStartTest) it prints the texts of the screens a new user
 * sees and saves target/screenshot.png of the first of them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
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
    fun firstStartGoesThroughWelcomeToStart() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is SightApplication)
        StartTestSupport.startProviders()

        // The launcher of the manifest, as the system starts it.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val toWelcome = startSplash(launch)
        assertEquals(WelcomeActivity::class.java.name, toWelcome.component!!.className)

        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, toWelcome).setup().get()
        // image 0.6 s, a 2 s pause, layout 0.4 s, command 0.6 s: the button works once all ran
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        println("Welcome screen: " + StartTestSupport.texts(welcome))
        StartTestSupport.screenshot(welcome, File("target/screenshot.png"))
        welcome.findViewById<View>(R.id.btn_command).performClick()
        val toStart: Intent = shadowOf(welcome).nextStartedActivity
        assertEquals(StartActivity::class.java.name, toStart.component!!.className)

        val start = Robolectric.buildActivity(StartActivity::class.java, toStart).setup().get()
        println("Start screen: " + StartTestSupport.texts(start))
        assertNotNull(start.findViewById<View>(R.id.btn_start))
        assertTrue(app.getSharedPreferences("xiv_companion", 0).getString("app_uuid", "")!!.isNotEmpty())
    }

    @Test
    fun aFirstStartLeftBeforeTheTermsGoesOnToStartThroughTheError() {
        StartTestSupport.startProviders()
        assertEquals(WelcomeActivity::class.java.name, startSplash().component!!.className)
        // closed at Welcome; the next start has an id but no token nor character: the error, then Start
        val toStart = startSplash(closeError = true)
        assertEquals(StartActivity::class.java.name, toStart.component!!.className)
    }

    @Test
    fun returningUserWithTokenAndCharacterGoesStraightHome() {
        signedIn(character = true)
        assertEquals(HomeActivity::class.java.name, startSplash().component!!.className)
    }

    @Test
    fun returningUserWithTokenAndNoCharacterPicksOne() {
        signedIn(character = false)
        // the device is on Wi-Fi
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        // the token is registered again; the server asks for a character choice
        server.put("POST", "/login/register-token", "{\"action\":\"character_choice\"}")
        assertEquals(CharacterSelectionActivity::class.java.name, startSplash().component!!.className)
    }

    /** What sign-in leaves behind: the app's id, the encrypted token, the bound character and its region. */
    private fun signedIn(character: Boolean) {
        StartTestSupport.startProviders()
        SettingUtil.saveString("app_uuid", "uuid-1")
        SettingUtil.putSecureString("app_token", "token-1")
        if (character) {
            SettingUtil.saveString("app_character", "{\"character\":{\"cid\":\"c1\",\"name\":\"Alice Test\"}}")
            SettingUtil.saveString("app_region", "ja")
        }
    }

    /** Starts the launcher as the system does and returns the screen it goes on to. */
    private fun startSplash(launch: Intent = Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java), closeError: Boolean = false): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        splash.onWindowFocusChanged(true) // the splash presenter starts on the first focus gain
        shadowOf(Looper.getMainLooper()).idle()
        // No Play services on this device: the splash shows Google's dialog; closing it goes on.
        ShadowDialog.getLatestDialog().dismiss()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val error = ShadowDialog.getLatestDialog()?.takeIf { closeError && it.isShowing }?.findViewById<TextView>(R.id.btn_main)
            error?.let { assertTrue(it.rootView.findViewById<TextView>(R.id.txt_error).text.contains("9002")); it.performClick() }
            shadowOf(splash).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("the splash started no screen")
    }
}
