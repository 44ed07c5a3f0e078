/*
 * Drives the messaging service directly with hand-built push payloads. It checks the notifications
 * Robolectric's notification manager holds, the intents their taps would send, the badge table in
 * the app database and the requests the StandInServer recorded. Each test first signs in through
 * SignedIn.app(), so the service finds a signed-in app. The private push helper builds a new
 * service for each message, and opened looks up a posted notification by its tag. Picasso is reset
 * after every test because it keeps state across tests.
 */
package com.quanefen.sight.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.database.NewsNotificationRepository
import app.chat.serial.SightDatabaseHelper
import com.google.firebase.messaging.RemoteMessage
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SignedIn
import com.quanefen.sight.view.NewArrivalNewsArticleActivity
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Pushes for chats, schedules and news make their notifications; a tap opens the screen the push names. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @After
    fun tearDown() = StartTestSupport.resetPicasso()

    @Test
    fun chatPushPostsItsNotificationAndBadges() {
        val app = SignedIn.app()
        // create() runs the service's onCreate, as the system would before delivering a message.
        val service = Robolectric.buildService(SightFirebaseMessagingService::class.java).create().get()
        val data = Bundle().apply {
            putString("rid", "room-1"); putString("room_type", "tell"); putString("push_status", "true")
            // body_loc_key names a string the app looks up, and body_loc_args is a JSON array
            // whose items fill it; the expected text is exactly that one argument.
            putString("title", "Kan Ra"); putString("body_loc_key", "pu011_message_body"); putString("body_loc_args", """["See you at eight?"]""")
            // The badge value is a JSON object of counts per type, and both entries are expected
            // back as rows of the badge table.
            putString("badge", """{"chat":3,"schedule":1}""")
        }
        service.onMessageReceived(RemoteMessage(data))
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications
        // The notification is tagged with the room id from rid.
        assertEquals(listOf("room-1"), posted.map { it.tag })
        assertEquals("See you at eight?", posted[0].notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val open = shadowOf(posted[0].notification.contentIntent).savedIntent
        // A chat tap goes through SplashActivity rather than straight to a chat screen.
        assertEquals(SplashActivity::class.java.name, open.component!!.className)
        val helper = SightDatabaseHelper.getInstance(app, "app.db")!!
        // Opens the database with the helper's own password, as the app does; ordering by type
        // keeps the rows in a fixed order.
        val cursor = helper.getReadableDatabase(helper.password).rawQuery("SELECT type, count FROM t_notification_badge_count ORDER BY type", null)
        val badges = HashMap<String, Int>()
        while (cursor.moveToNext()) badges[cursor.getString(0)] = cursor.getInt(1)
        cursor.close()
        assertEquals(mapOf("chat" to 3, "schedule" to 1), badges)
    }

    /** Firebase hands the service a refreshed token: it goes to the server, and once taken it is kept. */
    @Test
    fun aRefreshedTokenGoesToTheServer() {
        // The server starts before sign-in and stops in finally, so a failing assertion cannot
        // leave it running for the next test.
        val server = StandInServer.start()
        try {
            SignedIn.app()
            Robolectric.buildService(SightFirebaseMessagingService::class.java).create().get().onNewToken("fcm-2")
            // The upload runs off the test thread, so until polls until the stored, encrypted
            // token reads back as the new one; only then is the request checked.
            SignedIn.until { SettingUtil.decryptString("fcm_token") == "fcm-2" }
            assertEquals("{\"fcmToken\":\"fcm-2\"}", server.last("POST", "/login/fcm-token")!!.body)
        } finally {
            server.stop()
        }
    }

    /**
     * Sends one push whose data holds each pair as a string extra; a later pair with the same key
     * overwrites an earlier one in the Bundle.
     */
    private fun push(vararg pairs: Pair<String, String>) {
        val service = Robolectric.buildService(SightFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { for ((k, v) in pairs) putString(k, v) }))
    }

    /**
     * Finds the active notification with the given tag and returns the intent its PendingIntent
     * holds; first throws if nothing with that tag was posted.
     */
    private fun opened(tag: String): Intent {
        val nm = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(nm).activeNotifications.first { it.tag == tag }
        return shadowOf(posted.notification.contentIntent).savedIntent
    }

    @Test
    fun withAScreenOpenScheduleAndNewsPushesOpenTheirScreens() {
        SignedIn.app()
        // Another screen is in front when both pushes arrive.
        SignedIn.start(SoundEffectSettingActivity::class.java)
        push("sid" to "s-9", "push_status" to "true", "title" to "Raid", "body_loc_key" to "pu021_message_body", "body_loc_args" to """["Kan Ra"]""")
        // A schedule push is tagged with its sid.
        val schedule = opened("s-9")
        assertEquals(ScheduleDetailActivity::class.java.name, schedule.component!!.className)
        assertEquals("s-9", schedule.getStringExtra("SID"))

        val url = "http://127.0.0.1:18765/news/7"
        push("title" to "pu001_message_title", "news_url" to url, "body" to "Patch notes", "news_banner_url" to "")
        // A news notification's tag is the title, a colon, then the news_url.
        val news = opened("pu001_message_title:$url")
        assertEquals(NewArrivalNewsArticleActivity::class.java.name, news.component!!.className)
        // The push also stores the article in NewsNotificationRepository.
        assertEquals(listOf(url), NewsNotificationRepository.getNewsNotifications().map { it.url })
        // the article opens from the notification and leaves the stored news
        val article = SignedIn.start(NewArrivalNewsArticleActivity::class.java, news)
        assertEquals(url, shadowOf(article.webView).lastLoadedUrl)
        assertEquals(0, NewsNotificationRepository.getNewsNotifications().size)
    }

    /** A chat whose text the app has no string for posts without text; the next chat still posts, with the summary. */
    @Test
    fun aChatAfterOneWithoutTextStillPostsWithTheSummary() {
        val app = SignedIn.app()
        // pu999_unknown_body has no matching string, and no body_loc_args are given.
        push("rid" to "room-3", "room_type" to "tell", "push_status" to "true", "title" to "Kan Ra", "body_loc_key" to "pu999_unknown_body")
        push("rid" to "room-4", "room_type" to "tell", "push_status" to "true", "title" to "Mog", "body_loc_key" to "pu011_message_body", "body_loc_args" to """["Kupo"]""")
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications
        // Two chats in a row add a group summary, tagged com.example.sightapp.notification, next
        // to the two per-room notifications.
        assertEquals(setOf("room-3", "room-4", "com.example.sightapp.notification"), posted.map { it.tag }.toSet())
        // the summary lists the earlier chat, its title in bold
        val line = posted.first { it.tag == "com.example.sightapp.notification" }.notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)!!.single()
        // The line is the title followed by one space; the bold span checked below covers its
        // first six characters, the length of "Kan Ra".
        assertEquals("Kan Ra ", line.toString())
        assertEquals(android.graphics.Typeface.BOLD, (line as android.text.Spanned).getSpans(0, 6, android.text.style.StyleSpan::class.java).single().style)
    }

    @Test
    fun silentChatPushOnlyCountsTheBadge() {
        val app = SignedIn.app()
        // Without push_status, title or body nothing is posted, yet the badge count is still
        // stored.
        push("rid" to "room-2", "room_type" to "group", "badge" to """{"chat":5,"schedule":0}""")
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(0, shadowOf(nm).activeNotifications.size)
        val helper = SightDatabaseHelper.getInstance(app, "app.db")!!
        // The type is bound as a query argument.
        val cursor = helper.getReadableDatabase(helper.password).rawQuery("SELECT count FROM t_notification_badge_count WHERE type = ?", arrayOf("chat"))
        cursor.moveToFirst()
        assertEquals(5, cursor.getInt(0))
        cursor.close()
    }
}
