/*
 * Keeps a web dialog's views in step with page loading: error callbacks set the host's loaded
 * flag, and onPageFinished uses it to show either the web view or the warning, always hiding the
 * loading view. A set ready flag makes the next history update clear the back history. Links that
 * fail the host's whitelist rule open externally instead of loading in place.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.media.LinkHelper

class WebPageClient(private val host: WebDialog) : WebViewClient() {

    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // The flag is reset before clearing, so each time ready is set, only one history update
        // clears the history.
        if (host.ready) {
            host.ready = false
            host.webView.clearHistory()
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        // Errors only set loaded; the warning replaces the page here, once loading finishes.
        host.webView.visibility = if (host.loaded) View.GONE else View.VISIBLE
        host.warning?.visibility = if (host.loaded) View.VISIBLE else View.GONE
        host.loadingView?.visibility = View.GONE
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        host.loaded = true
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)
        host.loaded = true
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // HTTP errors hide the web view at once, before onPageFinished applies the same state.
        host.webView.visibility = View.GONE
        host.loaded = true
    }

    // URLs outside the allowed list are opened externally.
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val startUrl = request?.url.toString()
        if (!LinkHelper.matchesLinkRule(startUrl, host.whiteList)) {
            WebDialog.openExternal(view, Intent(Intent.ACTION_VIEW, Uri.parse(startUrl)))
            // Returning true tells the WebView not to load the URL itself.
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * Same whitelist check for the older string-based callback.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (!LinkHelper.matchesLinkRule(url, host.whiteList)) {
            WebDialog.openExternal(view, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }
}
