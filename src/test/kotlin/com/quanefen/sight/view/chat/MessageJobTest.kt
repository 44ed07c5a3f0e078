package com.quanefen.sight.view.chat

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.SignedIn
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** A stamp sent in a 1:1 room, shown in the room and in the room list (its last message). */
@RunWith(RobolectricTestRunner::class)
class MessageJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        ChatTestSupport.signIn()
        SignedIn.download() // the game data: the faces' addresses of the rows
        ChatTestSupport.chatProject()
        ChatTestSupport.friendInAddressBook(server)
    }

    @After
    fun tearDown() {
        StartTestSupport.resetPicasso()
        if (::server.isInitialized) server.stop()
    }

    private val chat get() = FirebaseFirestore.getInstance(FirebaseApp.getInstance("firestore-chat"))

    private fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, 1f, 1f, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    @Test
    fun aStampIsShownInTheRoomAndTheRoomList() {
        val room = ChatTestSupport.openTalkRoom()
        // the stamp button opens the picker; a stamp tapped there is shown enlarged, and touching it sends it
        room.findViewById<View>(R.id.btn_chat_stamp).performClick()
        val picker = room.stampSelectorView
        picker.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        picker.layout(0, 0, 480, 800)
        fun stamps(v: View): List<View> = when {
            v is ImageView && v.hasOnClickListeners() -> listOf(v)
            v is android.view.ViewGroup -> (0 until v.childCount).flatMap { stamps(v.getChildAt(it)) }
            else -> emptyList()
        }
        stamps(picker).first().performClick()
        val preview = room.findViewById<ImageView>(R.id.img_stamp_preview)
        assertEquals(View.VISIBLE, preview.visibility)
        touch(preview, MotionEvent.ACTION_DOWN)
        touch(preview, MotionEvent.ACTION_UP)
        ChatTestSupport.settle()

        val stored = chat.collection("chatrooms").document("room-1").collection("messages").get().result.documents
        assertEquals(1, stored.size)
        assertEquals("stamp", stored[0].getString("type"))
        assertEquals("101", stored[0].getString("subType"))
        assertEquals(View.GONE, preview.visibility)
        // the room's row shows the stamp's image, not a text
        val row = room.messageListView.findViewById<ImageView>(R.id.img_stamp)
        assertEquals(View.VISIBLE, row.visibility)
        assertEquals(R.drawable.chat_stamp_0101, shadowOf(row.drawable).createdFromResId)

        // the backend's entry of the room for the character, after the stamp; the room list shows it with the stamp as last message
        chat.collection("characters").document(ChatTestSupport.MY_CID).collection("chatrooms").document("room-1")
            .set(mapOf("rid" to "room-1", "chatType" to "talk", "talkMemberCid" to "2002", "displayStatus" to "none",
                "joinedAt" to Timestamp(1_000_000L, 0), "lastMessageAt" to Timestamp.now(), "updatedAt" to Timestamp.now()))
        val list = Robolectric.buildActivity(ChatRoomListActivity::class.java).setup().get()
        SignedIn.until { StartTestSupport.texts(list).contains(list.getString(R.string.chat_info_stamp_own)) }
    }
}
