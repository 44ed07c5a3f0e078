package com.quanefen.sight.view.chat

import android.view.View
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.SignedIn
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer
import java.io.File
import java.util.Calendar
import java.util.Date

/** J9: a 1:1 room opened as the room list opens it; a typed message is sent to Firestore and shown. */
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
        messages.document("m-today").set(mapOf("uuid" to "m-today", "cid" to "2002", "type" to "chat", "text" to "raid tonight",
            "reactions" to emptyList<Any>(), "createdAt" to Timestamp.now()))
        val room = ChatTestSupport.openTalkRoom()
        val lastYear = Calendar.getInstance().apply { timeInMillis = twoDaysAgo }.get(Calendar.YEAR) < Calendar.getInstance().get(Calendar.YEAR)
        val day = ResourceUtil.ResourceHelper.resolveTextWithDates(room, if (lastYear) "format_message_log_before_this_year" else "format_message_log_before_yesterday", null, listOf(twoDaysAgo))
        val texts = StartTestSupport.texts(room)
        assertEquals(listOf(day, "are you there?", "Today", "raid tonight"), texts.subList(0, 4))
        // scrolling shows the first row's day above the list
        room.messageListView.scrollListener!!.onScrollCancelled()
        assertEquals(day, room.boundaryDateLabelTextView.text.toString())
        // the room fetched the partner (their "additional" section) and opened its input
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.input_message_area).visibility)
        StartTestSupport.screenshot(room, File("target/screenshots/chat-talk-room-two-days.png"))

        room.inputMessage.setText("hello there")
        room.findViewById<View>(R.id.btn_send_message).performClick()
        ChatTestSupport.settle()
        val stored = storedMessages().filter { it.getString("text") == "hello there" }
        assertEquals(1, stored.size)
        assertEquals(ChatTestSupport.MY_CID, stored[0].getString("cid"))
        assertTrue(StartTestSupport.texts(room).contains("hello there"))
        assertEquals("", room.inputMessage.text.toString())
    }

    @Test
    fun anEmptyMessageIsNotSent() {
        val room = ChatTestSupport.openTalkRoom()
        room.findViewById<View>(R.id.btn_send_message).performClick()
        ChatTestSupport.settle()
        assertTrue(storedMessages().isEmpty())
    }
}
