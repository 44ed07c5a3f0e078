/*
 * Shows the bundled terms of service in an edge-to-edge web view with decline and accept buttons.
 * Decline closes this activity and the rest of its task; accept shows the loading overlay and
 * retries token registration through LoginProvider, with the reply handled by
 * TermsOfServiceResponseHandler, which holds the presenter. The open* methods implement
 * TermsOfServiceView and each start the next screen with a fade. On Android 13 and newer it also
 * creates the notification channel and asks for notification permission if it has not been
 * granted.
 */
package com.quanefen.sight.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.service.SightFirebaseMessagingService
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.TermsOfServiceView
import app.market.TermsOfServicePresenter
import app.market.TermsOfServiceResponseHandler
import app.provider.LoginProvider

class TermsOfServiceActivity : SightBaseActivity(), TermsOfServiceView {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    var presenter: TermsOfServicePresenter? = null
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the value is already in place while the base onCreate
        // runs.
        skinApplied = true
        super.onCreate(savedInstanceState)
        if(isFinishing) return
        overrideExitAnimation(R.anim.fade_in)
        overrideEnterAnimation(R.anim.fade_out)
        // Transparent bars and setDecorFitsSystemWindows(false) let the content draw behind the
        // system bars; the insets listener below pads the content back out.
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setNavigationEnabled()
        startupCheckPending = false
        setContentView(R.layout.activity_terms_of_service)

        // Edge-to-edge対応：各コンテンツ領域にpaddingを適用
        val root = window.decorView
        // Keeps the web view's top padding at 0 and gives the agreement bar bottom padding equal
        // to the system bar height, so the buttons stay above the navigation bar; the insets are
        // returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            findViewById<View>(R.id.web_view).updatePadding(top = 0)
            findViewById<View>(R.id.ll_agreement).updatePadding(bottom = systemBars.bottom)
            insets
        }

        val webView = findViewById<SightWebView>(R.id.web_view)
        // Loads the page from the app's assets folder, so no network is needed to show the terms.
        webView.loadUrl("file:///android_asset/html/na/terms.html")
        findViewById<Button>(R.id.btn_decline).setOnClickListener {
            // finishAffinity closes every activity below this one in the task, so declining leaves
            // the app.
            finishAffinity()
        }
        findViewById<Button>(R.id.btn_accept).setOnClickListener {
            // Accepting registers the app token; the answer's action picks the next screen.
            val presenter = presenter ?: return@setOnClickListener
            presenter.view.setLoadingOverlayVisible(true)
            LoginProvider.getInstance().retryRegisterToken(TermsOfServiceResponseHandler(presenter))
        }
        // Created after the listeners are set, which is fine because the accept listener reads the
        // field only when tapped.
        presenter = TermsOfServicePresenter(this)

        // Android 13以降は通知権限を要求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SightFirebaseMessagingService.createChannel()
            // Activity Result launchers must be registered before the activity is started, hence
            // this happens in onCreate; the empty callback means the user's answer is not acted
            // on.
            requestPermissionLauncher = registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { }

            // 権限確認
            val granted = ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
            if (!granted) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /*
     * CharacterDataAcquisitionActivityへ遷移
     */
    override fun openCharacterDataAcquisition() {
        val intent = Intent(this, CharacterDataAcquisitionActivity::class.java)
        startActivity(intent)
        overrideBackTransition(R.anim.fade_in)
    }

    /*
     * LoginActivityへ遷移
     */
    override fun openLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        overrideBackTransition(R.anim.fade_in)
    }

    /*
     * CharacterSelectionActivityへ遷移
     */
    override fun openCharacterSelection() {
        val intent = Intent(this, CharacterSelectionActivity::class.java).apply {
            // CharacterSelectionActivity receives START_LOGIN_ACTIVITY set to true.
            putExtra("START_LOGIN_ACTIVITY", true)
        }
        startActivity(intent)
        overrideBackTransition(R.anim.fade_in)
    }

}
