/*
 * Hosts the sign-in web page and routes the user onward once sign-in succeeds. onCreate sets up a
 * SightWebView with a JsBridge, then either asks LoginPresenter to log out or calls
 * startLoginPage. startLoginPage derives a uid, clears cookies and shared session state, and loads
 * an OAuth URL whose redirect carries the token, uid and a fresh request id. The result arrives in
 * onNewIntent as RESULT_JSON: status 200 requests the region, which reaches showRegion; status 202
 * makes the presenter log in; anything else shows an error dialog. The token, uid and requestId
 * fields are set only in startLoginPage, so the 202 path reuses the values from the latest page
 * load.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.CookieManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.common.util.ReleaseConfig
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.LoginRegionResponse
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import activity.tracker.GameDataCache
import app.market.LoginPresenter
import app.market.LoginRegionHandler
import app.provider.AppState
import app.provider.LoginProvider
import app.ui.view.LoginView
import app.ui2.MessageDialog
import bridge.JsBridge
import android.view.View
import app.chat.serial.SightDatabaseHelper
import util001.framework.init.ResourceKeys
import java.net.HttpURLConnection
import java.util.UUID
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import org.json.JSONObject

class LoginActivity : SightBaseActivity(), LoginView {
    companion object {
        const val INITIAL_STATE = 0
    }

    @JvmField var webView: SightWebView? = null
    private var loginFlow: LoginPresenter? = null

    /**
     * Read from the LOGGED_OUT extra, this chooses between a presenter logout and a direct page
     * load in onCreate.
     */
    private var loggedOut = false
    /**
     * token, uid and requestId are filled by startLoginPage and later passed to presenter.login on
     * a 202 result.
     */
    private var token = ""
    private var uid = ""
    private var requestId = ""

    /**
     * A non-empty app_salt takes priority and loads the sign-in page. Otherwise a non-empty
     * app_region leads to data acquisition, and if both are empty the user goes to character
     * selection.
     */
    override fun navigateOnStart() {
        val salt = SettingUtil.getString2("app_salt")
        val region = SettingUtil.getString2("app_region")
        when {
            salt!!.isNotEmpty() -> startLoginPage()
            region!!.isNotEmpty() -> {
                startActivity(Intent(this, CharacterDataAcquisitionActivity::class.java))
                overrideBackTransition(R.anim.fade_in)
            }

            else -> {
                startActivity(Intent(this, CharacterSelectionActivity::class.java))
                overrideBackTransition(R.anim.fade_in)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        skinApplied = true
        super.onCreate(savedInstanceState)
        // Stops here if the base setup has already finished the activity, so no layout is
        // inflated.
        if (isFinishing) return
        overrideExitAnimation(R.anim.fade_in)
        overrideEnterAnimation(R.anim.fade_out)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // Drawing edge to edge with transparent bars is why the insets listener below pads the web
        // view.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setNavigationEnabled()
        showErrors = false
        startupCheckPending = false
        loggedOut = intent.getBooleanExtra("LOGGED_OUT", false)
        setContentView(R.layout.activity_login)
        webView = findViewById(R.id.web_view)
        webView?.setWhiteListPattern("login")
        webView?.settings?.javaScriptEnabled = true
        webView?.let {
            it.jsBridge = JsBridge(this)
            // The bridge is reachable from page scripts as jsInterface only because JavaScript is
            // enabled above.
            it.addJavascriptInterface(it.jsBridge, "jsInterface")
        }
        webView?.settings?.defaultTextEncodingName = "UTF-8"
        // The sign-in page is padded by the system bars so its form stays uncovered.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            webView?.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
            insets
        }
        // Back from character selection or data acquisition opens the sign-in page again.
        registerResultCallback { startLoginPage() }
        loginFlow = LoginPresenter(this)
        if (loggedOut) {
            loginFlow?.logout()
        } else {
            startLoginPage()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back returns false without calling super, so this method never passes the back key to
        // the base class; other keys go to the base.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        return if (super.onKeyDown(keyCode, event)) true else false
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Only intents carrying RESULT_JSON are handled; any other intent just replaces the stored
        // one.
        val resultJson = intent.getStringExtra("RESULT_JSON") ?: return
        // Any parse failure, such as bad JSON or a missing status, becomes the result and falls
        // through to the error dialog. For example, {"status":202} yields ApiException(202, null)
        // and takes the login branch.
        val result = try {
            val json = JSONObject(resultJson)
            val status = json.getInt("status")
            val error = json.optJSONObject("error")?.let {
                GameDataCache.instance.findRecordById(it.getInt("code"))
            }
            ApiException(status, error)
        } catch (e: Exception) {
            e
        }
        if (result !is ApiException) {
            showErrorDialog()
            return
        }
        when (result.httpCode) {
            HttpURLConnection.HTTP_OK -> {
                // If the presenter was never created, the result is dropped without feedback.
                val presenter = loginFlow ?: return
                LoginProvider.getInstance().loginRequest(LoginRegionHandler(presenter))
            }

            HttpURLConnection.HTTP_ACCEPTED -> {
                val presenter = loginFlow ?: return
                presenter.login(token, uid, requestId)
            }

            else -> {
                showErrorDialog()
            }
        }
    }

    // --- LoginView implementation ---

    override fun showRegion(loginRegion: LoginRegionResponse) {
        showContent()
        // A null or empty region goes to character selection; any other value goes to data
        // acquisition. Launching through activityResultLauncher makes the return trigger the
        // callback registered in onCreate, which reloads the sign-in page.
        val region = loginRegion.region
        val destination = if (region.isNullOrEmpty()) {
            CharacterSelectionActivity::class.java
        } else {
            CharacterDataAcquisitionActivity::class.java
        }
        activityResultLauncher!!.launch(Intent(this, destination))
        overrideBackTransition(R.anim.fade_in)
    }

    override fun onSessionExpired() {
        ToastUtil.showFormattedToast(
            "server_error_session_ng_main",
            0,
            null,
        )
        // Reloading here issues a new requestId, so the next attempt is independent of the expired
        // one.
        startLoginPage()
    }

    fun showErrorDialog() {
        val dialogData = GameDataCache.instance.findDialogByKey(ResourceKeys.ERROR_DIALOG_KEY)
        val dialog = MessageDialog(this, dialogData, null)
        // Cancelling closes the databases and deletes the stored token. It then starts
        // SplashActivity in a new task with the old task cleared, so this screen does not remain
        // behind it.
        dialog.onCancelListener = View.OnClickListener {
            SightDatabaseHelper.closeAll()
            SettingUtil.removeKey("app_token")
            val intent = Intent(this, SplashActivity::class.java)
            intent.setAction("android.intent.action.MAIN")
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
        dialog.show()
    }

    fun startLoginPage() {
        token = SettingUtil.decryptString("app_token")
        val uuid = SettingUtil.getString2("app_uuid")
        val p = uuid.toCharArray()
        val salt = SettingUtil.getString2("app_salt")
        val bs = salt.toByteArray()
        // PBKDF2 hash of the app UUID, hex-encoded; a failure leaves no usable uid
        uid = try {
            // 1000 iterations with a 1024-bit key length give 128 bytes. Masking each byte with
            // 0xff formats it as 0 to 255, so -1 becomes 255.
            val spec = PBEKeySpec(p, bs, 1000, 1024)
            val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec)
            val hash = key.encoded
            val builder = StringBuilder(hash.size)
            hash.forEach {
                builder.append(String.format(ResourceKeys.FORMAT_HASH_BYTE, it.toInt() and 0xff))
            }
            builder.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: ""
        // Each page load gets its own random request id, which the 202 path later sends with the
        // login.
        requestId = UUID.randomUUID().toString()
        // Removing and flushing cookies keeps an earlier web session from carrying into the new
        // sign-in.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        val app = SightApplication.instance
        app.characterData = null
        app.characterId = ""
        val state = AppState.instance
        val listeners = state?.listeners ?: emptyMap()
        // Each listener held by the shared AppState is removed before the state is cleared, so a
        // fresh sign-in starts without the previous session's listeners.
        for ((_, value) in listeners) {
            value.remove()
        }
        AppState.instance = null
        // Without a web view, the session state is still reset, but no page is loaded.
        val view = webView ?: return
        val loginUrl = Uri.parse(ReleaseConfig.ConfigReader.readProperty("api.auth.url"))
            .buildUpon()
            .appendQueryParameter("token", token)
            .appendQueryParameter("uid", uid)
            .appendQueryParameter("request_id", requestId)
            .build()
            .toString()
        // The auth URL carrying token, uid and request_id is nested as redirect_uri.
        // appendQueryParameter encodes it, so its own query stays inside that single parameter.
        val encoded = Uri.parse(ReleaseConfig.ConfigReader.readProperty("oauth.auth.url"))
            .buildUpon()
            .appendQueryParameter("client_id", "quanefen_comapp")
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("lang", getString(R.string.LANG_login))
            .appendQueryParameter("redirect_uri", loginUrl)
            .build()
            .toString()
        view.loadUrl(encoded)
    }

}
