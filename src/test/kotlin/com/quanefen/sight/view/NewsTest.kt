/*
 * Checks three news screens against a StandInServer started fresh for each test. The first stores
 * two news pushes and opens the article list, which should load the newer article and consume the
 * stored rows. The second shows the push category switches as the server's setting has them and
 * sends an added category back. The third opens the news screen and checks the address it loads.
 * Each test sets up the signed-in state with SignedIn.app() before starting a screen through
 * SignedIn.start.
 */
package com.quanefen.sight.view

import android.widget.TextView
import app.database.NewsNotificationRepository
import app.chat.serial.DatabaseCallback
import app.database.NewsNotificationWriter
import app.model.NewsNotification
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.db.DbExecutor
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import android.view.View
import app.media.LinkHelper
import org.junit.After
import org.junit.Before
import standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The news that pushes stored in app.db, read from Home's news list; the news push choices. */
@RunWith(RobolectricTestRunner::class)
class NewsTest {
    /**
     * Assigned in setUp before every test and stopped in tearDown, so no test sees another's
     * registered answers.
     */
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
    }

    @After
    fun tearDown() {
        server.stop()
        // Resets Picasso after each test, as MarketTestSupport.reset also does.
        StartTestSupport.resetPicasso()
    }

    @Test
    fun newsListShowsTheNewestArticleAndClearsTheStack() {
        val app = SignedIn.app()
        // Two pushes at times 100 and 200. The one at 200 (news 2) is the newest, so its address
        // should load and the counter should read 1 of 2.
        for ((time, n) in listOf(100L to 1, 200L to 2)) {
            // as the news push stores it
            @Suppress("UNCHECKED_CAST")
            val writer = NewsNotificationWriter(NewsNotification(time, "pu001_message_title", "http://127.0.0.1:18765/news/$n", 0L, "News $n")) as DatabaseCallback<Boolean>
            // Writes through DbExecutor into app.db, the same database the list reads from. The
            // writer is cast unchecked to the Boolean callback type that execute takes.
            DbExecutor<Boolean>().execute(app, "app.db", writer)
        }
        val screen = SignedIn.start(NewArrivalNewsArticleListActivity::class.java)
        assertEquals("http://127.0.0.1:18765/news/2", shadowOf(screen.webView).lastLoadedUrl)
        assertEquals("1", screen.findViewById<TextView>(R.id.txt_news_stack).text.toString())
        assertEquals("2", screen.findViewById<TextView>(R.id.txt_news_stack_total).text.toString())
        // After the list has shown them, the repository returns no stored notifications, so
        // opening the list consumes the stack.
        assertEquals(0, NewsNotificationRepository.getNewsNotifications().size)
    }

    @Test
    fun newsPushChoicesReachTheServer() {
        SignedIn.app()
        // The server's setting names categories 1 and 3, which should switch on the first and
        // third switches.
        server.put("GET", "/news-notification/setting", """{"language":"na","categories":[1,3]}""")
        val screen = SignedIn.start(NewsNotificationSettingActivity::class.java)
        // The setting arrives asynchronously, so the test waits for it before reading any switch.
        SignedIn.until { screen.topicsSwitch.isChecked }
        // The switches in category order 1 to 5, so [1,3] reads true, false, true, false, false.
        assertEquals(listOf(true, false, true, false, false),
            listOf(screen.topicsSwitch, screen.noticesSwitch, screen.maintenanceSwitch, screen.updatesSwitch, screen.statusSwitch).map { it.isChecked })
        // Switching on status, the fifth, adds 5, so the POST body should carry [1,3,5] with the
        // same language.
        screen.statusSwitch.isChecked = true
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        SignedIn.until { screen.isFinishing }
        assertEquals("""{"language":"na","categories":[1,3,5]}""", server.last("POST", "/news-notification/setting")!!.body)
    }

    @Test
    fun theNewsScreenLoadsTheLodestoneNewsOfTheAppLanguage() {
        SignedIn.app()
        LinkHelper.INSTANCE.newsUrl = null // the addresses are kept per process
        LinkHelper.INSTANCE.newsLink = null
        // as the error dialogs' news button opens it
        val screen = SignedIn.start(NewsActivity::class.java)
        // the shipped WEBVIEW_LDST_NEWS with the app's language
        assertEquals("http://127.0.0.1:18765/lodestone/na/news/", shadowOf(screen.webView).lastLoadedUrl)
    }
}
