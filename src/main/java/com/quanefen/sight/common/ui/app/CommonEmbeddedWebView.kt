package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import activity.tracker.GameDataCache
import app.databinding.EmbeddedWebViewBinding
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ViewClickDispatcher

/**
 * A web page inside a screen: shows the loading icon while the page loads, the page once loaded,
 * and the warning of [WebViewData.errorKey] when loading failed; the warning's button reloads.
 */
class CommonEmbeddedWebView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    enum class LoadState { LOADING, LOADED, ERROR }

    /** The first page, the pattern of pages kept inside the view, the warning key and the user agent suffix. */
    data class WebViewData(
        val baseUrl: String,
        val whiteListPattern: String,
        val errorKey: String,
        val userAgent: String,
    )

    val binding: EmbeddedWebViewBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.common_embedded_web_view, this, true)
    val loadState = MutableLiveData<LoadState>()
    private var webViewData = WebViewData("", "", "", "")

    init {
        binding.webView.webViewClient = CommonWebViewClient(this)
        binding.warning.setAction(ViewClickDispatcher(this, 2))
    }

    fun setLoadState(state: LoadState) {
        loadState.value = state
        binding.setLoadingState(loadState)
        binding.executePendingBindings()
    }

    fun getWebViewData(): WebViewData = webViewData

    fun setWebViewData(data: WebViewData) {
        webViewData = data
        binding.webView.setSightUserAgent(data.userAgent)
        binding.webView.setWhiteListPattern(data.whiteListPattern)
        binding.warning.setWarning(GameDataCache.instance.findLinkedItem(data.errorKey))
        setUrl(data.baseUrl)
    }

    fun setUrl(url: String) {
        setLoadState(LoadState.LOADING)
        binding.webView.loadUrl(url)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
