package bridge

import android.view.View
import android.webkit.JavascriptInterface
import com.quanefen.sight.view.ItemDetailsActivity
import scripting.ScriptEvaluator

/**
 * Bridge of the item details web view: when the page has finished, the web view client passes
 * whether loading failed ("true"); a failure hides the page and shows the screen's error panel, else
 * the page shows.
 */
class ItemDetailsJsBridge(private val activity: ItemDetailsActivity) : ScriptEvaluator {
    @JavascriptInterface
    override fun evaluate(text: String) {
        activity.runOnUiThread {
            if (text.toBoolean()) {
                activity.webView?.visibility = View.GONE
                activity.showWarningWithDetails("Webview_HttpError_LDST", null, null)
            } else {
                activity.webView?.visibility = View.VISIBLE
            }
        }
    }
}
