package jsbridge

import android.webkit.JavascriptInterface
import com.quanefen.sight.view.NewsActivity
import scripting.ScriptEvaluator

/**
 * Bridge of the news web view: when the page has finished, the web view client passes whether loading failed
 * ("true") and the news screen shows the page or its error panel.
 */
class ProfileScriptEvaluator(private val activity: NewsActivity) : ScriptEvaluator {
    @JavascriptInterface
    override fun evaluate(text: String) {
        activity.runOnUiThread { activity.updateNewsViewedState(text.toBoolean()) }
    }
}
