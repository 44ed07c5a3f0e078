package bridge

import android.content.Intent
import android.webkit.JavascriptInterface
import com.quanefen.sight.view.LoginActivity
import scripting.ScriptEvaluator

/**
 * Bridge of the sign-in web view: the text of the sign-in result page (a JSON status) goes back to
 * the login screen as RESULT_JSON of a new intent, which LoginActivity.onNewIntent reads.
 */
class JsBridge(private val activity: LoginActivity) : ScriptEvaluator {
    @JavascriptInterface
    override fun evaluate(text: String) {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("RESULT_JSON", text)
        // The running login screen receives it instead of a second one being stacked on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivity(intent)
    }
}
