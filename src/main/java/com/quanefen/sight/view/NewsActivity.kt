/*
 * Shows a news page in a web view that has JavaScript enabled and a bridge object exposed to the
 * page as "jsInterface". onCreate builds the view and the button handler, then calls loadNewsUrl,
 * which fills a cached URL template with a localized language string. updateNewsViewedState takes
 * a warning flag: without a warning it records when news was viewed for the app language in an
 * encrypted database table and hides the warning, and with one it hides the web view and shows an
 * error. finish detaches and destroys the web view before the activity closes.
 */
package com.quanefen.sight.view

import android.content.ContentValues
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.SightMasterDao
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.sqlcipher.ProtoUtil
import jsbridge.ProfileScriptEvaluator
import app.media.LinkHelper
import app.ui.click.ClickDispatcher
import net.sqlcipher.database.SQLiteDatabase
import app.chat.serial.SightDatabaseHelper
import unnamed.ViewClickDispatcher

public class NewsActivity : SightBaseActivity() {
    var webView: SightWebView? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base onCreate may already have started finishing, and returning here skips inflating
        // the layout.
        if(isFinishing) {
            return
        }
        overrideExitAnimation(R.anim.slide_from_bottom)
        overrideEnterAnimation(R.anim.slide_to_bottom)
        setContentView(R.layout.activity_news)
        webView = findViewById(R.id.web_view)
        webView?.setWhiteListPattern("news")
        val webSettings = webView?.getSettings()
        webSettings?.setJavaScriptEnabled(true)
        // Copying the property into a local val lets the null check smart-cast, since the var
        // could change between the check and its use.
        val currentWebView = webView
        if(currentWebView != null) {
            val jsBridge = ProfileScriptEvaluator(this)
            currentWebView.jsBridge = jsBridge
            // The same bridge object is stored on the view and exposed to page scripts under the
            // name "jsInterface".
            currentWebView.addJavascriptInterface(jsBridge, "jsInterface")
        }
        
        val url = LinkHelper.INSTANCE.getNewsUrl(this)
        findViewById<RelativeLayout>(R.id.btn_lodestone).setOnClickListener(ClickDispatcher(11, url, this))
        loadNewsUrl()
        setNavButtonsVisible(true)
    }
    
    public fun updateNewsViewedState(warning: Boolean) {
        showContent()
        var viewed: Boolean? = null
        // A false flag means the page loaded without an error.
        if(!warning) {
            webView?.visibility = View.VISIBLE
            val defImpl = System.currentTimeMillis()
            val sDBHelper = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
            if(sDBHelper != null) {
                val db = ProtoUtil.openDatabase(sDBHelper, sDBHelper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    SightMasterDao.TYPE_UNUSED
                    val defImpl1 = ContentValues()
                    defImpl1.put("language", SettingUtil.getAppLanguage())
                    defImpl1.put("viewedAt", defImpl)
                    // Insert the viewed row, or update the existing one for the current language
                    val rowId = db.insertWithOnConflict(
                            "t_lodestone_news",
                            null,
                            defImpl1,
                            SQLiteDatabase.CONFLICT_IGNORE
                    )
                    // With CONFLICT_IGNORE, insert returns -1 when a row already blocks it, and
                    // only then does the update run, because || short-circuits. For example, the
                    // first view in "en" inserts a new row and gives true, and a later view in
                    // "en" returns -1 and sets viewedAt on the existing row.
                    viewed = rowId != -1L ||
                            db.update("t_lodestone_news", defImpl1, "language = ?", arrayOf(SettingUtil.getAppLanguage())) > 0
                    db.setTransactionSuccessful()
                } finally {
                    // Ending the transaction in finally closes it even when the insert or update
                    // throws, and in that case setTransactionSuccessful is never reached, so the
                    // changes roll back.
                    db.endTransaction()
                }
            }
            // The result is required here; it is missing when no database helper was available
            viewed!!
            hideWarning()
        } else {
            webView?.visibility = View.GONE
            showWarningWithDetails("Webview_HttpError_LDST", null, ViewClickDispatcher(this, 28))
        }
    }
    
    public override fun onContentReady() {
        finish()
        overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
    }
    
    override fun finish() {
        // With no web view there is nothing to detach or destroy.
        if(webView == null) {
            super.finish()
            return
        }
        // The web view is removed from its parent layout and emptied before destroy is called.
        findViewById<RelativeLayout>(R.id.view_content).removeView(webView)
        webView?.removeAllViews()
        webView?.destroy()
        super.finish()
    }
    
    public fun loadNewsUrl() {
        val linkHelper = LinkHelper.INSTANCE
        // The template is read from the game data cache on the first call only, and later calls
        // reuse the value cached on LinkHelper.
        if(linkHelper.newsUrl == null) {
            linkHelper.newsUrl = GameDataCache.instance.getStringByKey("WEBVIEW_LDST_NEWS")
        }
        // The localized LANG_lodestone string is the single argument put into the template.
        val url = ResourceUtil.getTextWithArgs(
                this,
                linkHelper.newsUrl,
                listOf(this.getString(R.string.LANG_lodestone))
        )
        webView?.loadUrl(url)
    }
    
    companion object {
        const val DEFAULT_FLAG6: Int = 0
    }
}
