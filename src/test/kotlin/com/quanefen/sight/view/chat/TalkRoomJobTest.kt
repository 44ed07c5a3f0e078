package com.quanefen.sight.view.chat

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.SystemClock
import android.text.Spanned
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.SignedIn
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/** A 1:1 room opened as the room list opens it; a typed message is sent to Firestore and shown; the links in messages open. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TalkRoomJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        ChatTestSupport.signIn()
        SignedIn.download() // the game data: the faces' addresses of the rows
        ChatTestSupport.chatProject()
    }

    @After
    fun tearDown() {
        StartTestSupport.resetPicasso()
        if (::server.isInitialized) server.stop()
    }

    private fun storedMessages() = FirebaseFirestore.getInstance(FirebaseApp.getInstance("firestore-chat"))
        .collection("chatrooms").document("room-1").collection("messages").get().result.documents

    @Test
    fun aSentMessageIsStoredAndShownInTheRoom() {
        // the partner is not in the address book: the server answers for the characters the room names
        server.put("GET", "/address-book/characters", """{"name":"","dcName":"","characters":[
            {"cid":"2002","accid":22,"name":"Beta Stranger","dcName":"Dc","world":"World","portrait":"","isSightUser":true}]}""")
        // the partner's messages of two days ago and of today, each shown under its day's date line
        val twoDaysAgo = System.currentTimeMillis() - 2 * 86_400_000L
        val messages = FirebaseFirestore.getInstance(FirebaseApp.getInstance("firestore-chat")).collection("chatrooms").document("room-1").collection("messages")
        messages.document("m-old").set(mapOf("uuid" to "m-old", "cid" to "2002", "type" to "chat", "text" to "are you there?",
            "reactions" to emptyList<Any>(), "createdAt" to Timestamp(Date(twoDaysAgo))))
        messages.document("m-today").set(mapOf("uuid" to "m-today", "cid" to "2002", "type" to "chat", "text" to "Route notes: https://example.org/raid/route-4",
            "reactions" to emptyList<Any>(), "createdAt" to Timestamp.now()))
        val room = ChatTestSupport.openTalkRoom()
        val lastYear = Calendar.getInstance().apply { timeInMillis = twoDaysAgo }.get(Calendar.YEAR) < Calendar.getInstance().get(Calendar.YEAR)
        val day = ResourceUtil.ResourceHelper.resolveTextWithDates(room, if (lastYear) "format_message_log_before_this_year" else "format_message_log_before_yesterday", null, listOf(twoDaysAgo))
        val texts = StartTestSupport.texts(room)
        assertEquals(listOf(day, "are you there?", "Today", "Route notes: https://example.org/raid/route-4"), texts.subList(0, 4))
        // scrolling shows the first row's day above the list
        room.messageListView.scrollListener!!.onScrollCancelled()
        assertEquals(day, room.boundaryDateLabelTextView.text.toString())
        // the room fetched the partner (their "additional" section) and opened its input
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.input_message_area).visibility)
        StartTestSupport.screenshot(room, File("target/screenshots/chat-talk-room-two-days.png"))

        room.inputMessage.setText("hello there https://example.org/raid/route-5")
        room.findViewById<View>(R.id.btn_send_message).performClick()
        ChatTestSupport.settle()
        val stored = storedMessages().filter { it.getString("text") == "hello there https://example.org/raid/route-5" }
        assertEquals(1, stored.size)
        assertEquals(ChatTestSupport.MY_CID, stored[0].getString("cid"))
        assertTrue(StartTestSupport.texts(room).contains("hello there https://example.org/raid/route-5"))
        assertEquals("", room.inputMessage.text.toString())
        // the links in the partner's and in one's own message open, each through the link confirmation, in the browser
        assertEquals("https://example.org/raid/route-4", openLink(room, "Route notes: https://example.org/raid/route-4"))
        assertEquals("https://example.org/raid/route-5", openLink(room, "hello there https://example.org/raid/route-5"))
    }

    /** Taps the link in the message row showing this text as a finger does (down, up, the double tap's wait), confirms the
     * dialog that asks, and gives the page the system's chooser (registered here, as a device has it) was asked to open. */
    private fun openLink(room: android.app.Activity, message: String): String? {
        val text = ChatTestSupport.withText(room.window.decorView, message) as TextView
        val at = (text.text as Spanned).getSpanStart((text.text as Spanned).getSpans(0, message.length, URLSpan::class.java).single())
        val x = text.totalPaddingLeft + text.layout.getPrimaryHorizontal(at) + 4f
        val y = text.totalPaddingTop + text.layout.getLineBaseline(text.layout.getLineForOffset(at)) - 4f
        shadowOf(room.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "ChooserActivity" } })
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) text.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 50L, TimeUnit.MILLISECONDS)
        ChatTestSupport.confirmDialog()
        return shadowOf(room).nextStartedActivity?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.dataString
    }

    /** The 1:1 row's menu on the room list: others offers Block for a friend not blocked; confirmed, the friend goes on the block list. */
    @Test
    fun theFriendOfA1To1RowIsBlockedFromTheRoomList() {
        ChatTestSupport.friendInAddressBook(server)
        var book = false
        app.home.AddressBookViewModel2().loadAddressBook(false, { book = true })
        SignedIn.until { book }
        FirebaseFirestore.getInstance(FirebaseApp.getInstance("firestore-chat")).collection("characters").document(ChatTestSupport.MY_CID)
            .collection("chatrooms").document("room-1").set(mapOf("rid" to "room-1", "chatType" to "talk", "talkMemberCid" to "2002",
                "displayStatus" to "none", "updatedAt" to Timestamp.now()))
        val list = ChatTestSupport.openRoomRowOthers("Beta Friend")
        val others = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(list.getString(R.string.command_block), shadowOf(others).items[0].toString())
        shadowOf(others).clickOnItem(0)
        server.put("POST", "/address-book/blocklist", """{"members":["2002"]}""")
        ChatTestSupport.confirmDialog()
        ChatTestSupport.settle()
        assertNull(server.last("DELETE", "/address-book/blocklist"))
        assertTrue(server.last("POST", "/address-book/blocklist")!!.body.contains("2002"))
    }

    @Test
    fun anEmptyMessageIsNotSent() {
        val room = ChatTestSupport.openTalkRoom()
        room.findViewById<View>(R.id.btn_send_message).performClick()
        ChatTestSupport.settle()
        assertTrue(storedMessages().isEmpty())
    }
}
