/*
 * Keeps the load state of a CommonEmbeddedWebView in step with WebView callbacks, and decides
 * where each navigation goes. onReceivedError and main-frame HTTP errors other than 403, 502 and
 * 503 set ERROR. onPageFinished keeps ERROR and otherwise sets LOADED, so an error from earlier in
 * the load outlasts the finish callback. A navigation stays in the view when the URL contains the
 * base URL or matches the whitelist pattern. Any other URL is sent to the system through an
 * ACTION_VIEW chooser.
 */
package com.quanefen.sight.common.ui.app

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quanefen.sight.common.util.ToastUtil
import app.media.LinkHelper

class CommonWebViewClient(@JvmField val webView: CommonEmbeddedWebView) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // This check must come before LOADED is set, because onPageFinished also fires after a
        // failed load and would otherwise overwrite the error.
        if (webView.loadState.value == CommonEmbeddedWebView.LoadState.ERROR) {
            return
        }
        webView.setLoadState(CommonEmbeddedWebView.LoadState.LOADED)
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Sets ERROR for any error code, and the later onPageFinished leaves that state in place.
        webView.setLoadState(CommonEmbeddedWebView.LoadState.ERROR)
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, response: WebResourceResponse) {
        super.onReceivedHttpError(view, request, response)
        // Only main-frame responses are considered. Of these, 403, 502 and 503 count as loaded;
        // any other HTTP error sets ERROR.
        if (!request.isForMainFrame) {
            return
        }
        if (response.statusCode == 403 || response.statusCode == 502 || response.statusCode == 503) {
            // 这些状态码仍视为加载完成
            webView.setLoadState(CommonEmbeddedWebView.LoadState.LOADED)
        } else {
            webView.setLoadState(CommonEmbeddedWebView.LoadState.ERROR)
        }
    }

    /**
     * Returning true means this method dealt with the URL itself, by loading it here or handing it
     * off; false lets the WebView load it as usual.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        if (url == null) {
            return false
        }
        // The test below is a plain substring check, so the base URL can appear anywhere in the
        // URL, even inside a query string.
        val baseUrl = webView.getWebViewData().baseUrl

        // 在本View内继续加载
        if (url.contains(baseUrl)) {
            // Loading the URL here and returning true keeps the navigation inside this view.
            view.loadUrl(url)
            return true
        }
        if (LinkHelper.matchesLinkRule(url, webView.getWebViewData().whiteListPattern)) {
            view.loadUrl(url)
            return true
        }

        // 无法在本View内继续加载，按普通链接交给系统处理
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // From API 30 on, schemes other than http get REQUIRE_DEFAULT and REQUIRE_NON_BROWSER, so
        // only a default app that is not a browser can take them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Any https URL also starts with "http", so the first test alone decides this.
            val isHttpOrHttps = url.startsWith("http") || url.startsWith("https")
            if (!isHttpOrHttps) {
                intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT)
                intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER)
            }
        }
        try {
            // 尝试打开外部APP；若无可处理的 Activity，
            // 则url是HTTP时在页面内打开，否则弹窗提示用户。
            val chooser = Intent.createChooser(intent, null)
            // 先判断是否存在可以处理的 Activity
            val defaultActivity = chooser.resolveActivity(view.context.packageManager)
            // When nothing can resolve the chooser, an http or https URL returns false and the
            // WebView loads it itself; any other scheme is consumed and a toast is shown.
            if (defaultActivity == null) {
                if (url.startsWith("http") || url.startsWith("https")) {
                    return false
                }
                ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null)
                return true
            }
            view.context.startActivity(chooser)
            return true
        } catch (e: ActivityNotFoundException) {
        }
        // An ActivityNotFoundException from startActivity ends up here, which hands the URL back
        // to the WebView.
        return false
    }
}
