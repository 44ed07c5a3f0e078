/*
 * Pages through the stored news notifications in a web view, one article at a time, with a page
 * counter and next, previous and end buttons. onCreate loads the list from
 * NewsNotificationRepository, shows the first article and then deletes every row of
 * t_news_notifications, which leaves the in-memory list as this screen's only copy. setupEndButton
 * wires the footer buttons and sets the total count. showArticle refreshes the counter and the
 * button states for currentIndex.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.quanefen.sight.SightApplication
import app.chat.serial.SightDatabaseHelper
import app.database.NewsNotificationRepository
import app.listeners.NewsArrivalActivity
import app.model.NewsNotification
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.db.dao.app.NotificationDao
import com.square_enix.android_googleplay.ffxivcomapp_n.R

import unnamed.ActionClickListener
import unnamed.ActionClickListener2
import unnamed.ViewClickDispatcher

class NewArrivalNewsArticleListActivity : NewsArrivalActivity() {
    var stackCounter: TextView? = null
    lateinit var nextBtn: FrameLayout
    lateinit var prevBtn: FrameLayout
    var totalCount = 0
    var currentIndex = INITIAL_INDEX
    var newsList: List<NewsNotification> = mutableListOf()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (this.isFinishing) {
            return
        }
        newsList = NewsNotificationRepository.getNewsNotifications()
        setContentView(R.layout.activity_new_arrival_news_article_list)
        // With no notifications, the footer is hidden and the method returns before the table is
        // touched, so nothing is deleted.
        if (newsList.isEmpty()) {
            fadeOutLoadingView()
            setupNewsView()
            findViewById<LinearLayout>(R.id.footer).visibility = View.GONE
            return
        }
        setupWebView()
        showArticle(newsList[currentIndex].url)


        // Delete All News Notifications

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

        try {
            val notificationDao: NotificationDao? = NotificationDao(0, writableDatabase)
            // Passing null for both the where clause and its arguments deletes every row, not only
            // the row of the article being shown.
            notificationDao?.database?.delete(
                "t_news_notifications",
                null,
                null
            )
            writableDatabase.setTransactionSuccessful()
        } finally {
            writableDatabase.endTransaction()
        }
    }

    override fun setupEndButton() {
        super.setupEndButton()
        // totalCount stays 0 until this runs, and the range checks in showArticle depend on it.
        totalCount = newsList.size
        findViewById<TextView?>(R.id.txt_news_stack_total)?.text = totalCount.toString()
        stackCounter = findViewById(R.id.txt_news_stack)
        findViewById<LinearLayout>(R.id.btn_exit).setOnClickListener(ActionClickListener2(this, 25))
        nextBtn = findViewById(R.id.btn_next)
        nextBtn.setOnClickListener(ViewClickDispatcher(this, 27))
        prevBtn = findViewById(R.id.btn_previous)
        prevBtn.setOnClickListener(ActionClickListener(this, 29))
    }

    /**
     * nextBtn and prevBtn are lateinit and are assigned only in setupEndButton. That method must
     * therefore run before this one, or reading either button throws
     * UninitializedPropertyAccessException.
     */
    fun showArticle(url: String?) {
        if (url != null) {
            this.webUrl = url
            this.webView?.loadUrl(webUrl)
            fadeOutLoadingView()
        }
        stackCounter?.text = (currentIndex + 1).toString()
        nextBtn.let {
            // Take three articles as an example. At index 0 the counter reads 1, nextBtn is
            // disabled at alpha 0.3, prevBtn is visible and the end button is hidden. At index 2
            // nextBtn is enabled, prevBtn is gone and the end button appears.
            it.isEnabled = currentIndex > 0
            it.alpha = if (currentIndex > 0) 1.0f else 0.3f
        }
        prevBtn.let {
            it.isEnabled = currentIndex < totalCount - 1
            it.visibility = if (currentIndex < totalCount - 1) View.VISIBLE else View.GONE
        }
        // The end button mirrors prevBtn, so on every page exactly one of the two is shown and
        // enabled.
        endButton?.let {
            it.isEnabled = !prevBtn.isEnabled
            it.visibility = if (prevBtn.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
