package app.web

import android.view.View
import android.webkit.JavascriptInterface
import app.listeners.NewsArrivalActivity
import scripting.ScriptEvaluator

/**
 * Bridge of the new-arrival news web view: when the page has finished, the web view client passes whether
 * loading failed ("true"); a failure hides the page and shows the screen's error panel, else the page shows.
 */
class TokenScriptEvaluator(private val activity: NewsArrivalActivity) : ScriptEvaluator {
    @JavascriptInterface
    override fun evaluate(text: String) {
        activity.runOnUiThread {
            if (text.toBoolean()) {
                activity.webView?.visibility = View.GONE
                activity.showWarningWithDetails("Webview_HttpError_LDST", null, null)
            } else {
                activity.webView?.visibility = View.VISIBLE
                activity.showContent()
            }
        }
    }
}
