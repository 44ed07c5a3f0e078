/*
 * Displays one news article in the web view and deletes its stored notification row. The URL is
 * read from the intent's URL extra, both on creation and when a new intent reaches the running
 * activity, and each load is followed by the delete.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle

import com.quanefen.sight.SightApplication
import app.chat.serial.SightDatabaseHelper
import app.listeners.NewsArrivalActivity
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.db.dao.app.NotificationDao
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class NewArrivalNewsArticleActivity : NewsArrivalActivity() {
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_new_arrival_news_article)
        setupWebView()
        loadArticle()
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent is what lets loadArticle read the new URL extra. Without it,
        // the previous article would be loaded again.
        setIntent(intent)
        loadArticle()
    }

    fun loadArticle() {
        val url = intent.getStringExtra("URL")
        if (url != null) {
            this.webUrl = url
            this.webView?.loadUrl(webUrl)
            fadeOutLoadingView()
        }


        // Remove the notification of the opened article

        val sightDatabaseHelper =  SightDatabaseHelper.getInstance(
            SightApplication.instance.applicationContext,
            "app.db"
        ) ?: throw NullPointerException()

        // The database is handed back with a transaction already begun
        val writableDatabase = ProtoUtil.openDatabase(
            sightDatabaseHelper,
            sightDatabaseHelper.password,
            "PRAGMA main.locking_mode = NORMAL"
        )

        // If the delete throws, endTransaction runs without setTransactionSuccessful, so the
        // transaction is rolled back.
        try {
            val notificationDao: NotificationDao? = NotificationDao(0, writableDatabase)
            notificationDao?.database?.delete(
                "t_news_notifications",
                "url = ?",
                arrayOf(url)
            )
            writableDatabase.setTransactionSuccessful()
        } finally {
            writableDatabase.endTransaction()
        }
    }
}
