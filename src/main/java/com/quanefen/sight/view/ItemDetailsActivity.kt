/*
 * Shows an item's details page inside a web view that slides in from the bottom. onCreate reads
 * the item id and HQ flag from the intent, tints the link bar, wires the click listeners and
 * enables JavaScript with a bridge object, then calls loadItemUrl. loadItemUrl picks an HQ or NQ
 * URL template from the game data cache, tries a second lookup when the first returns empty, and
 * fills in the language, item id and version. finish detaches and destroys the web view before
 * finishing the activity.
 */
package com.quanefen.sight.view

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import activity.tracker.GameDataCache
import bridge.ItemDetailsJsBridge
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ActionClickListener
import unnamed.ViewClickDispatcher

class ItemDetailsActivity : SightBaseActivity() {

    var webView: SightWebView? = null
    var itemId: String? = null
    var hq: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base onCreate may already have finished the activity; skip all setup in that case.
        if (isFinishing) return
        this.overrideExitAnimation(R.anim.slide_from_bottom)
        this.overrideEnterAnimation(R.anim.slide_to_bottom)
        this.supportActionBar?.hide()

        this.itemId = this.intent.getStringExtra("ITEM_ID")
        // A missing extra defaults to 0, which loadItemUrl treats as NQ.
        this.hq = this.intent.getIntExtra("HQ", 0)
        this.setContentView(R.layout.activity_item_details)

        val edb = this.findViewById<LinearLayout>(R.id.view_edb)
        val lodestoneColorId = ResourceUtil.ResourceHelper.getAttrResourceId(this, "LaunchLodestoneBgLinkColor")

        // mutate() stops the tint from reaching other users of the same drawable's shared state.
        edb?.background?.let { drawable ->
            var target = drawable.mutate()
            // Tint only the item_tint layer when the background is a layer list.
            if (drawable is LayerDrawable) {
                (target as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)?.let { target = it }
            }
            DrawableCompat.setTint(target, ContextCompat.getColor(this, lodestoneColorId))
            edb.invalidate()
        }

        edb.setOnClickListener(ViewClickDispatcher(this, 20))

        val closeIcon = this.findViewById<QUANEFENAppIcon>(R.id.icon_close)
        closeIcon.setOnClickListener(ActionClickListener(this, 23))

        val sightWebView = this.findViewById<SightWebView>(R.id.web_view)
        this.webView = sightWebView
        sightWebView?.settings?.javaScriptEnabled = true
        this.webView?.let { view ->
            val bridge = ItemDetailsJsBridge(this)
            view.jsBridge = bridge
            // Page scripts reach the bridge under the name jsInterface; the same object is also
            // kept on the view as jsBridge.
            view.addJavascriptInterface(bridge, "jsInterface")
        }
        this.webView?.setWhiteListPattern("item")
        this.loadItemUrl()
    }

    override fun finish() {
        // With no web view there is nothing to tear down, so finish normally.
        val wv = this.webView ?: run {
            super.finish()
            return
        }

        val container = this.findViewById<RelativeLayout>(R.id.view_content)
        // Removing the view from its parent first means destroy() runs on a view no longer
        // attached to the window.
        container.removeView(wv)
        wv.removeAllViews()
        wv.destroy()

        super.finish()
    }

    fun loadItemUrl() {
        val hq = this.hq
        val itemId = this.itemId

        val gameDataCache = GameDataCache.instance
        // Only hq == 1 selects the HQ key; 0 or any other value, such as 2, selects NQ.
        val key = if (hq == 1) "WEBVIEW_EDB_HQ" else "WEBVIEW_EDB_NQ"
        var urlTemplate = gameDataCache.getGameStringByKey(key)

        if (urlTemplate.isEmpty()) {
            urlTemplate = gameDataCache.getStringByKey(key)
        }

        // When no lodestone version is stored, an empty string goes into the URL.
        val version = SettingUtil.getLodestoneVersion()?.let { it.version.toString() } ?: ""
        val langId = this.getString(R.string.LANG_lodestone)
        // The arguments fill the template in this order: language id, item id (empty if null),
        // version.
        val url = ResourceUtil.getTextWithArgs(this, urlTemplate, listOf(langId, itemId ?: "", version))
        this.webView?.loadUrl(url)
    }
}
