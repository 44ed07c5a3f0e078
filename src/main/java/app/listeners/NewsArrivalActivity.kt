/*
 * Shows news in a web view inside an activity that slides in and out from the bottom. setupWebView
 * builds the news action view and the end button, then prepares a script-enabled web view with a
 * TokenScriptEvaluator bridge and an extended user agent. finish tears the web view down and
 * always returns RESULT_OK.
 */
package app.listeners

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.ViewSwitcher
import app.web.TokenScriptEvaluator
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.common.util.TextUtil
import com.quanefen.sight.view.SightBaseActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ActionClickListener
import unnamed.ActionClickListener2
import util001.framework.init.ResourceKeys

open class NewsArrivalActivity : SightBaseActivity() {

    var endButton: Button? = null
    var webView: SightWebView? = null
    var switcher: ViewSwitcher? = null
    var webUrl: String = ""

    /**
     * Closes through the overridden finish, then applies the hold and slide-to-bottom transition
     * pair.
     */
    final override fun onContentReady() {
        finish()
        this.overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    final override fun finish() {
        val webView = this.webView
        // The web view is detached from view_content and emptied before destroy, so no destroyed
        // view stays in the layout.
        if (webView != null) {
            (findViewById<RelativeLayout>(R.id.view_content)).removeView(webView)
            webView.removeAllViews()
            webView.destroy()
        }
        // Every finish, including the one from onContentReady, reports RESULT_OK with an empty
        // Intent.
        setResult(RESULT_OK, Intent())
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isFinishing) {
            this.overrideExitAnimation(R.anim.slide_from_bottom)
            this.overrideEnterAnimation(R.anim.slide_to_bottom)
        }
    }

    fun setupNewsView() {
        // If the inflated root is not a ViewSwitcher, switcher stays null, the link listener is
        // skipped and a null action view is set.
        val subView = layoutInflater.inflate(R.layout.action_new_arrival_news, null) as? ViewSwitcher
        this.switcher = subView
        setTitleRes(R.string.h040_title)
        val lodestoneLink = switcher?.findViewById<RoundedCornersLinearLayout>(R.id.view_lodestone_link)
        lodestoneLink?.setOnClickListener(ActionClickListener2(this, 24))
        setCustomActionView(subView)
        setNavButtonsVisible(true)
    }

    open fun setupEndButton() {
        val button = findViewById<Button>(R.id.btn_end)
        this.endButton = button
        button?.setOnClickListener(ActionClickListener(this, 28))
    }

    /**
     * The content view with btn_end and web_view must already be set; without web_view, webView
     * stays null and the bridge and user agent steps are skipped.
     */
    fun setupWebView() {
        setupNewsView()
        setupEndButton()
        val view = findViewById<SightWebView>(R.id.web_view)
        this.webView = view
        view?.getSettings()?.setJavaScriptEnabled(true)

        val bridgeView = this.webView
        if (bridgeView != null) {
            val jsBridge = TokenScriptEvaluator(this)
            // The same evaluator is kept on the view and exposed to page scripts as jsInterface.
            bridgeView.jsBridge = jsBridge
            bridgeView.addJavascriptInterface(jsBridge, "jsInterface")
        }

        val settings = this.webView?.getSettings() ?: return
        // Append the app identifier to the default user agent
        val userAgent = this.webView?.getSettings()?.getUserAgentString()
        val suffix = TextUtil.appendSkinMode("XIV-Companion Notification for Android")
        settings.setUserAgentString(userAgent + ResourceKeys.SEPARATOR + suffix)
    }
}
