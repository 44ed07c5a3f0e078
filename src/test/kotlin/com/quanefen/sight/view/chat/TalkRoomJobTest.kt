package com.quanefen.sight.view.chat

import android.view.View
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.quanefen.sight.StartTestSupport
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** J9: a 1:1 room opened as the room list opens it; a typed message is sent to Firestore and shown. */
@RunWith(RobolectricTestRunner::class)
class TalkRoomJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        ChatTestSupport.signIn()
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
        val room = ChatTestSupport.openTalkRoom()
        room.inputMessage.setText("hello there")
        room.findViewById<View>(R.id.btn_send_message).performClick()
        ChatTestSupport.settle()
        val stored = storedMessages()
        assertEquals(1, stored.size)
        assertEquals("hello there", stored[0].getString("text"))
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
