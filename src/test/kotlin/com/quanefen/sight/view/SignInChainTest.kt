/*
 * Walks the sign-in flow under Robolectric against a StandInServer; each test puts the server's
 * canned answers before the screen that asks for them. No screen launches another here. Each test
 * waits for the intent an activity started through next, which polls the main looper, and builds
 * the following activity from it. Sign-in pages are fetched directly with HttpURLConnection, and
 * the login screen's WebViewClient and JS bridge are called by hand with them. setUp resets the
 * process-wide database helpers and game data cache and reloads sight.sqlite from assets. The
 * later tests each start mid-flow from seeded preferences or intents to check one branch: a
 * refused or accepted auth answer, each register-token action, a missing salt, and a failed
 * data-centre status check.
 */
package com.quanefen.sight.view

import app.util.CloseUtil
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.TextView
import activity.tracker.GameDataCache
import app.chat.serial.SightDatabaseHelper
import app.model.AccountList
import com.quanefen.sight.common.util.KeyStoreUtil
import com.quanefen.sight.common.util.SettingUtil
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import android.net.Uri
import com.quanefen.sight.SightApplication
import com.quanefen.sight.StartTestSupport
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer

/**
 * A new user's way from the title screen to Home: terms, sign-in on the stand-in's pages (the web
 * view client is called as the pages load; Robolectric's WebView loads nothing), then a data
 * centre, world and character from the stand-in's data.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignInChainTest {
    private lateinit var server: StandInServer
    /**
     * Read on every access because each test runs with its own application instance.
     */
    private val app get() = RuntimeEnvironment.getApplication() as SightApplication
    private val prefs get() = app.getSharedPreferences("xiv_companion", 0)

    @Before
    fun setUp() {
        server = StandInServer.start()
        StartTestSupport.startProviders()
        app.ready = true // the splash screen ran
        // The cache is process-wide; clearing it keeps an earlier test's game strings from
        // answering getGameStringByKey.
        GameDataCache.clearCache()
        // The database helpers are kept per process; each test's application has its own files.
        SightDatabaseHelper.closeAll()
        // Nulling the held helpers after closing them makes getInstance open new ones on this
        // test's files.
        SightDatabaseHelper.sightHelper = null
        SightDatabaseHelper.gameHelper = null
        SightDatabaseHelper.appHelper = null
        // The master data as the splash screen copies it (its white list lets the sign-in pages of this machine load in place).
        SightDatabaseHelper.getInstance(app, "sight.sqlite")!!.resetFromAssets()
    }

    @After
    fun tearDown() {
        server.stop()
        StartTestSupport.resetPicasso()
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    private fun <T> await(what: String, get: () -> T?): T {
        // Polls for up to 10 seconds. Each round drains the main looper, returns the first
        // non-null value of get, and otherwise sleeps 20 ms so the app's background threads can
        // answer.
        val until = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            // On timeout the message lists every request the server received, which shows how far
            // the flow got.
            check(System.currentTimeMillis() < until) { "no $what; sent: ${server.requests()}" }
            Thread.sleep(20)
        }
    }

    /**
     * Waited for because several screens start the next one only after a server answer.
     */
    private fun next(activity: Activity): Intent = await("screen after $activity") { shadowOf(activity).nextStartedActivity }

    /**
     * Redirects are left unfollowed so the caller can read the Location header; a non-null post
     * makes a POST and writes that body before the connection is read.
     */
    private fun http(url: String, post: String? = null): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            instanceFollowRedirects = false
            if (post != null) {
                requestMethod = "POST"
                doOutput = true
                outputStream.use { it.write(post.toByteArray()) }
            }
        }

    private fun findText(root: View, text: String): View? {
        // Depth-first; returns the first TextView whose whole text equals the given text, or null
        // if the tree has none.
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun newUserSignsInPicksACharacterAndReachesHome() {
        // Action cis_cert leads the title screen to LoginActivity, as the title-screen test checks
        // for each action.
        server.put("POST", "/login/register-token", """{"token":"app-token","action":"cis_cert","actionParams":{"salt":"salt-1"}}""")
        server.put("GET", "/login/region", """{"region":"","location":""}""")
        // Two locations give the data-centre spinner the two entries waited for below; each has a
        // status address on this server.
        server.put("GET", "/login/locations", """{"locations":["na","eu"],"serviceStatusEndpoints":{"na":"${StandInServer.BASE_URL}status/na","eu":"${StandInServer.BASE_URL}status/eu"}}""")
        server.put("GET", "/status/eu", "{}")
        // The first character list is empty; it is replaced with one character before the second
        // data centre is chosen.
        server.put("GET", "/login/locations/characters", """{"accounts":[{"accName":"Account A","role":1,"characters":[]}]}""")

        // The push token the app sends along with its new app token.
        StartTestSupport.playServicesToken("fcm-1")
        // Title screen -> terms (no terms version saved yet).
        val start = Robolectric.buildActivity(StartActivity::class.java, Intent()).setup().get()
        start.findViewById<View>(R.id.btn_start).performClick()
        val toTerms = next(start)
        assertEquals(TermsOfServiceActivity::class.java.name, toTerms.component!!.className)

        // Terms: the notification permission is asked, accepting registers the app token.
        val terms = Robolectric.buildActivity(TermsOfServiceActivity::class.java, toTerms).setup().get()
        // Robolectric records the permission request as a started activity with the platform's
        // request-permissions action and names extra.
        val ask = next(terms)
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.action)
        assertEquals(listOf(android.Manifest.permission.POST_NOTIFICATIONS),
            ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.toList())
        terms.findViewById<View>(R.id.btn_accept).performClick()
        val toLogin = next(terms)
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)
        // Version 1 is saved on accept, so a later title screen skips the terms, as the tests
        // below seed by hand.
        assertEquals(1f, app.getSharedPreferences("xiv_companion", 0).getFloat("version_terms_of_service", 0f))
        // the registration time is kept where Settings reads it as the data's last refresh
        assertTrue(CloseUtil.getLastUpdated("token") > 0L)
        // the device's push token goes with the new app token
        val fcm = await("the push token") { server.last("POST", "/login/fcm-token") }
        // The push-token request carries the new app token in its token header.
        assertEquals(Pair("app-token", "{\"fcmToken\":\"fcm-1\"}"), Pair(fcm.header("token"), fcm.body))

        // Sign-in: the password page, its form, the account page, its link, the result page.
        val loginController = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup()
        val login = loginController.get()
        val webView = login.webView!!
        // The client and the first address the login screen loaded are read from the WebView's
        // shadow, so each page step below is fed to the client by hand.
        val client: WebViewClient = shadowOf(webView).webViewClient
        val authPage = shadowOf(webView).lastLoadedUrl
        assertTrue(authPage, authPage.startsWith(StandInServer.BASE_URL + "oauth/auth?"))
        // While a page is starting the web view stays hidden; it shows once the account page has
        // finished.
        client.onPageStarted(webView, authPage, null)
        assertEquals(View.GONE, webView.visibility)
        val redirect = android.net.Uri.parse(authPage).getQueryParameter("redirect_uri")!!
        // The auth page is fetched directly to check it is the password form.
        assertTrue(http(authPage).inputStream.bufferedReader().readText().contains("password"))
        // Posting id and password answers with a redirect; its Location, resolved against the auth
        // page's address, is the account page.
        val accountPage = URL(URL(authPage), http(StandInServer.BASE_URL + "oauth/auth",
            "redirect_uri=" + URLEncoder.encode(redirect, "UTF-8") + "&id=user&password=secret").getHeaderField("Location")).toString()
        client.onPageStarted(webView, accountPage, null)
        client.onPageFinished(webView, accountPage)
        assertEquals(View.VISIBLE, webView.visibility)
        // The continue link is cut from the account page's HTML, with &amp; turned back into &.
        val link = Regex("id=\"continue\" href=\"([^\"]+)\"").find(http(accountPage).inputStream.bufferedReader().readText())!!
            .groupValues[1].replace("&amp;", "&")
        assertEquals(redirect, link)
        // True means the login screen handles the link itself; the next line shows it loaded the
        // link into the same web view.
        assertTrue(client.shouldOverrideUrlLoading(webView, link))
        assertEquals(link, shadowOf(webView).lastLoadedUrl) // a listed address stays in the web view
        client.onPageStarted(webView, link, null)
        client.onPageFinished(webView, link)
        // On the result page's finish the login screen loads a script for its jsInterface; the
        // test then calls the bridge with the page's fetched text, as that script would.
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("javascript:window.jsInterface.evaluate("))
        webView.jsBridge!!.evaluate(http(link).inputStream.bufferedReader().readText()) // the page's text
        // The first intent the login screen starts is handed back to the same controller as a new
        // intent; only then does it start character selection.
        loginController.newIntent(next(login))
        val toSelection = next(login)
        assertEquals(CharacterSelectionActivity::class.java.name, toSelection.component!!.className)

        // Character selection: the data centres, then another one picked, then its character.
        val selection = Robolectric.buildActivity(CharacterSelectionActivity::class.java, toSelection).setup().get()
        val spinner = selection.findViewById<android.widget.Spinner>(R.id.spinner_dc)
        // The spinner is ready once its adapter holds both locations; the first list request is
        // then awaited before the list answer is replaced.
        await("data centres") { if (spinner.adapter?.count == 2) spinner else null }
        await("characters of na") { server.last("GET", "/login/locations/characters") }
        // Put after the first request, so only the request made for position 1, eu, gets the
        // character.
        server.put("GET", "/login/locations/characters", """{"apiParameters":{"lodestoneUrlTemplate":"${StandInServer.BASE_URL}lodestone/{cid}"},
            "accounts":[{"accName":"Account A","role":1,"characters":[{"cid":"c-77","faceUrl":"${StandInServer.BASE_URL}face.png",
            "bodyUrl":"${StandInServer.BASE_URL}body.png","isRenamed":false,"name":"Aya Brea","dcName":"Chaos","world":"Omega",
            "status":1,"lodestonecid":"77"}]}]}""")
        spinner.setSelection(1)
        // Waits for both the eu request and the character's name on screen, since the name could
        // otherwise come from an older answer.
        val row = await("the character of eu") {
            if (server.last("GET", "/login/locations/characters")?.query("location") == "eu")
                findText(selection.window.decorView, "Aya Brea") else null
        }
        // The name's TextView need not take clicks; the nearest ancestor with a click listener is
        // clicked instead.
        var clickable: View = row
        while (!clickable.hasOnClickListeners()) clickable = clickable.parent as View
        clickable.performClick()
        val toConfirmation = next(selection)
        assertEquals(CharacterConfirmationActivity::class.java.name, toConfirmation.component!!.className)

        // Confirmation binds the character on the stand-in; its data is fetched, then Home opens.
        val confirmation = Robolectric.buildActivity(CharacterConfirmationActivity::class.java, toConfirmation).setup().get()
        assertTrue(StartTestSupport.texts(confirmation).contains("Aya Brea"))
        // Put before the click so the bind request gets this answer.
        server.put("POST", "/login/characters/c-77", """{"region":"","location":"eu"}""")
        confirmation.findViewById<View>(R.id.btn_confirm).performClick()
        val toAcquisition = next(confirmation)
        assertEquals(CharacterDataAcquisitionActivity::class.java.name, toAcquisition.component!!.className)
        // Put before the acquisition screen is built, which then reads the character data.
        server.put("GET", "/login/character", """{"updatedAt":1,"role":1,"character":{"accid":5,"cid":"c-77","name":"Aya Brea",
            "world":"Omega","portrait":"${StandInServer.BASE_URL}portrait.png","dcName":"Chaos","lodestonecid":"77"}}""")
        // The game data the server serves: the character face's address among its strings.
        server.game("INSERT INTO SightDownloadStringDefine (DefineName, DefineValue) VALUES ('IMG_CHARACTER_FACE', ?)", "{0}?face={1}")
        val acquisition = Robolectric.buildActivity(CharacterDataAcquisitionActivity::class.java, toAcquisition).setup().get()
        // First the start-up download: its size (the HEAD of resources.zip) asked, the download confirmed.
        val size = await("the download's size dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.btn_sub) != null } }
        assertNotNull(server.last("HEAD", "/resources.zip"))
        // its shipped texts: the version the server named and the size; the button that starts the download says so
        assertEquals(app.getString(R.string.boot_download_confirm_title), size.findViewById<TextView>(R.id.txt_title).text.toString())
        val sizeText = size.findViewById<TextView>(R.id.txt_sub_message).text.toString()
        // For example "Game data version 1: 12.5 MB." matches; the number allows digits, dots and
        // commas.
        assertTrue(sizeText, sizeText.matches(Regex("Game data version 1: [\\d.,]+ MB\\.")))
        assertEquals(app.getString(R.string.dialog_button_download), size.findViewById<TextView>(R.id.btn_sub).text.toString())
        size.findViewById<View>(R.id.btn_sub).performClick()
        // Confirming starts the download; Home is started after it.
        val toHome = next(acquisition)
        // The saved resource address is resources.zip under the server's resources base address.
        assertEquals(StandInServer.RESOURCES_URL + "resources.zip", prefs.getString("resource_url", ""))
        assertEquals("{0}?face={1}", GameDataCache.instance.getGameStringByKey("IMG_CHARACTER_FACE"))
        assertEquals(HomeActivity::class.java.name, toHome.component!!.className)
        assertTrue(StartTestSupport.texts(acquisition).contains("Aya Brea"))
        // The bind POST went to the chosen character's cid.
        assertEquals("c-77", server.last("POST", "/login/characters/c-77")!!.path.substringAfterLast('/'))
    }

    /** The result page the login screen's sign-in page sends the browser back to. */
    private fun resultPage(login: LoginActivity): String =
        Uri.parse(shadowOf(login.webView!!).lastLoadedUrl).getQueryParameter("redirect_uri")!!

    /** The result page loads; its script hands the page's text to the login screen's bridge. */
    private fun finishSignIn(controller: ActivityController<LoginActivity>, page: String) {
        val login = controller.get()
        // The same finish and bridge steps as the full flow, without the earlier page steps.
        shadowOf(login.webView!!).webViewClient.onPageFinished(login.webView, page)
        login.webView!!.jsBridge!!.evaluate(http(page).inputStream.bufferedReader().readText())
        controller.newIntent(next(login))
    }

    /** The login screen as the terms screen opens it, after Splash (uuid) and the token registration (token, salt). */
    private fun loginScreen(): ActivityController<LoginActivity> {
        // commit writes at once, before the login screen reads these; the token is stored
        // encrypted with the key store.
        prefs.edit().putString("app_uuid", "uuid-1").putString("app_salt", "salt-1")
            .putString("app_token", KeyStoreUtil.encryptWithKeyStore("app-token")).commit()
        return Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).setup()
    }

    @Test
    fun aRefusedSignInShowsTheErrorDialogAndStartsOverWithoutTheToken() {
        // The auth check answers with status 401.
        server.put("GET", "/login/auth", """{"status":401,"error":{"code":401}}""")
        val controller = loginScreen()
        finishSignIn(controller, resultPage(controller.get()))

        val dialog = ShadowDialog.getLatestDialog()
        // the master data's unknown-error dialog (APP_ERROR_UNKNOWN)
        assertEquals(app.getString(R.string.app_error_unknown_title), dialog.findViewById<TextView>(R.id.txt_title).text.toString())
        assertEquals(app.getString(R.string.app_error_unknown_main), dialog.findViewById<TextView>(R.id.txt_main_message).text.toString())
        // A refused sign-in stops before the region request and starts no screen until the
        // dialog's button is pressed.
        assertNull(server.last("GET", "/login/region"))
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        dialog.findViewById<View>(R.id.btn_main).performClick()
        val restart = shadowOf(controller.get()).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // The button restarts at Splash, and the saved token is removed.
        assertFalse(prefs.contains("app_token"))
    }

    @Test
    fun anAcceptedSignInIsPostedAgainAndAKnownRegionSkipsCharacterSelection() {
        // Status 202 makes the login screen post the page's parameters again; a region answer that
        // names a location then skips character selection.
        server.put("GET", "/login/auth", """{"status":202}""")
        server.put("GET", "/login/region", """{"region":"${StandInServer.BASE_URL}","location":"eu"}""")
        val controller = loginScreen()
        val page = resultPage(controller.get())
        finishSignIn(controller, page)
        assertEquals(CharacterDataAcquisitionActivity::class.java.name, next(controller.get()).component!!.className)
        // The 202 re-sends the page's token, uid and request id to the auth service.
        val posted = server.last("POST", "/login/auth")!!
        assertEquals(Uri.parse(page).getQueryParameter("request_id"), posted.query("request_id"))
        assertEquals(Uri.parse(page).getQueryParameter("uid"), posted.query("uid"))
        // The location from the region answer is saved as app_location.
        assertEquals("eu", prefs.getString("app_location", ""))
    }

    @Test
    fun theTitleScreenFollowsTheTokenRegistrationOnceTheTermsWereAccepted() {
        // Terms accepted beforehand, so the title screen goes straight to token registration.
        prefs.edit().putFloat("version_terms_of_service", 1f).commit()
        // Each action gets a new title screen; the assertion message names the action that failed.
        for ((action, screen) in listOf("cis_cert" to LoginActivity::class.java,
                "character_choice" to CharacterSelectionActivity::class.java, "registered" to StartupActivity::class.java)) {
            server.put("POST", "/login/register-token", """{"token":"t-$action","action":"$action","actionParams":null}""")
            val start = Robolectric.buildActivity(StartActivity::class.java, Intent()).setup().get()
            start.findViewById<View>(R.id.btn_start).performClick()
            assertEquals(action, screen.name, next(start).component!!.className)
            // Each answer's token replaces the saved one; SettingUtil decrypts it for the check.
            assertEquals("t-$action", SettingUtil.decryptString("app_token"))
        }
    }

    @Test
    fun aRegistrationWithoutASaltStillOpensTheSignInPage() {
        prefs.edit().putFloat("version_terms_of_service", 1f).commit()
        // actionParams is null, so no salt comes with the token; the sign-in page still loads.
        server.put("POST", "/login/register-token", """{"token":"t-1","action":"cis_cert","actionParams":null}""")
        val start = Robolectric.buildActivity(StartActivity::class.java, Intent()).setup().get()
        start.findViewById<View>(R.id.btn_start).performClick()
        val login = Robolectric.buildActivity(LoginActivity::class.java, next(start)).setup().get()
        val authPage = shadowOf(login.webView!!).lastLoadedUrl
        assertTrue(authPage, authPage.startsWith(StandInServer.BASE_URL + "oauth/auth?"))
    }

    @Test
    fun aDataCentreOutOfServiceLeavesTheCharacterUnbound() {
        // The confirmation screen reads eu's status address from these preferences; the status
        // answer is a 500.
        prefs.edit().putString("select_data_center", "eu")
            .putString("service_status_endpoints", """{"eu":"${StandInServer.BASE_URL}status/eu"}""").commit()
        server.put("GET", "/status/eu", 500, "{}")
        // The character is built here because this test starts at confirmation, without the
        // selection screen.
        val character = AccountList.CharacterEntry().apply {
            cid = "c-77"; name = "Aya Brea"; world = "Omega"; dcName = "Chaos"; bodyUrl = StandInServer.BASE_URL + "body.png"; lodestonecid = ""
        }
        val intent = Intent(app, CharacterConfirmationActivity::class.java).putExtra("CHARACTER", character)
            .putExtra("LODESTONE_URL_TEMPLATE", StandInServer.BASE_URL + "lodestone/{cid}").putExtra("DATA_CENTER", "eu")
        val confirmation = Robolectric.buildActivity(CharacterConfirmationActivity::class.java, intent).setup().get()
        confirmation.findViewById<View>(R.id.btn_confirm).performClick()
        // the loading overlay shows at once on the click; the error dialog only once the status answer is back
        await("the error dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== confirmation.blockingDialog } }
        assertNotNull(server.last("GET", "/status/eu"))
        // After the failed status check, no bind POST is sent, no screen starts and blockingDialog
        // is cleared.
        assertNull(server.last("POST", "/login/characters/c-77"))
        assertNull(shadowOf(confirmation).nextStartedActivity)
        assertNull("the loading overlay is closed", confirmation.blockingDialog)
    }
}
