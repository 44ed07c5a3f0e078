/*
 * Wraps a full-screen dialog that holds a web view and checks a URL before showing it. A call to
 * load first sends a HEAD request from a background CoroutineTask. The page loads into the web
 * view only on status 200; any other result shows a warning view. The loader field links load and
 * release: each new load and each release cancels the probe that is still running. The constructor
 * builds all views, so load can then be called on the dialog more than once.
 */
package app.listeners

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.serial.CoroutineTask
import app.ui2.ActionClickListener
import activity.tracker.GameDataCache
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.TextUtil
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import kotlinx.coroutines.cancel
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class WebDialog(context: Context) {

    @JvmField
    val dialog: Dialog = Dialog(context, android.R.style.Theme_Material_NoActionBar)
    @JvmField
    var loaded = false
    @JvmField
    var ready = true
    @JvmField
    val webView: WebView
    @JvmField
    val warning: Warning?
    @JvmField
    val loadingView: RelativeLayout?
    @JvmField
    var whiteList = ""

    /**
     * Holds the current URL probe so that a later load or release can cancel it; every load call
     * replaces it.
     */
    @JvmField
    var loader: CoroutineTask<Int?>? = null

    /**
     * Does nothing when there is no loader or when its job has completed.
     */
    fun cancelLoader() {
        // A finished probe needs no cancelling; a null loader passes this check and returns on the
        // next line.
        if (loader?.job?.isCompleted == true) {
            return
        }
        val task = loader ?: return

        // cancel the scope and the job of the previous load
        task.scope?.coroutineContext?.let { it.cancel() }
        task.job?.cancel(null)
    }

    /**
     * Ends the dialog with its screen: the running probe is cancelled and the dialog closed.
     */
    fun release() {
        cancelLoader()
        dialog.dismiss()
    }

    init {
        dialog.window?.also { window ->
            window.requestFeature(Window.FEATURE_NO_TITLE)
            val wmlp: WindowManager.LayoutParams = window.attributes
            wmlp.windowAnimations = R.style.App_Animation_SlideFromBottom
        }

        dialog.setContentView(R.layout.common_webview)

        val title = dialog.findViewById<TextView>(R.id.txt_title)
        title.text = ""

        val close = dialog.findViewById<QUANEFENAppIcon>(R.id.btn_close)
        // This button only dismisses the dialog; unlike release, it leaves a running probe alone.
        close.setOnClickListener { dialog.dismiss() }

        webView = dialog.findViewById(R.id.web_view)
        webView.settings.apply {
            javaScriptEnabled = true
            userAgentString = "${userAgentString} ${TextUtil.appendSkinMode("XIV-Companion for Android")}"
        }
        webView.webViewClient = WebPageClient(this)

        warning = dialog.findViewById(R.id.warning)

        loadingView = dialog.findViewById(R.id.view_loading)
    }

    fun load(url: String, pattern: String) {
        // The pattern is only stored here; nothing else in this class reads it.
        whiteList = pattern
        ready = true
        loaded = false

        // Each load starts in the loading state: the web view and the warning are hidden and the
        // spinner shows until the probe answers.
        webView.visibility = View.GONE
        warning?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE


        // reload warning
        val errorMsg = GameDataCache.instance.findLinkedItem("Webview_HttpError_Common")
        // The warning's click handler is built with this url and pattern before the probe runs.
        warning?.showWarning(errorMsg, null, ClickHandler(0, this, url, pattern))

        // external button
        val external = dialog.findViewById<QUANEFENAppIcon>(R.id.btn_external)
        // The button is bound again on every load, so it always uses the latest url.
        external.setOnClickListener(ActionClickListener(4, url, this))

        // The previous probe is cancelled before loader is replaced, so an older result should not
        // change the views.
        cancelLoader()
        loader = CoroutineTask(object : CoroutineTask.ValueHolder<Int?> {
            override fun getValue(): Int? {
                var response = 0
                try {
                    // setFollowRedirects is a static setting and applies to every
                    // HttpURLConnection in the process, not just this one.
                    HttpURLConnection.setFollowRedirects(true)

                    // For an http url the cast fails; the catch below turns that into 0, and so
                    // the warning is shown.
                    val connection: HttpsURLConnection = URL(url).openConnection() as HttpsURLConnection
                    connection.setRequestProperty("User-Agent", TextUtil.appendSkinMode("XIV-Companion for Android"))
                    // HEAD fetches only the status and headers, with no page body.
                    connection.requestMethod = "HEAD"
                    response = connection.responseCode
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Every failure, from a bad URL to a network error, gives 0, which setValue
                    // handles as not 200.
                    response = 0
                }

                return response
            }

            override fun setValue(response: Int?) {
                // check response
                if (response != 200) {
                    webView.visibility = View.GONE
                    warning?.visibility = View.VISIBLE
                    loadingView?.visibility = View.GONE
                } else {
                    // Visibility is not changed here, so the web view is still hidden as far as
                    // this method goes.
                    webView.loadUrl(url)
                }
            }

            override fun clear() {
                return
            }
        })

        loader?.execute()

        // show
        dialog.show()
    }


    companion object {
        @JvmStatic
        fun openExternal(view: WebView?, intent: Intent?) {
            if (view == null) {
                return
            }
            val browserIntent = Intent.createChooser(intent, null)
            // If no app can handle the chooser, a toast is shown instead, because startActivity
            // would throw ActivityNotFoundException.
            if (browserIntent.resolveActivity(view.context.packageManager) == null) {
                ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null)
                return
            }
            view.context.startActivity(browserIntent)
        }
    }
}
