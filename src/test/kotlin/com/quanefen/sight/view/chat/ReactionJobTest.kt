package com.quanefen.sight.view.chat

import android.content.Intent
import android.view.View
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.view.SignedIn
import com.quanefen.sight.view.FirestoreMessageDetailActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

/** A reaction added to a message and shown in the message's detail. */
@RunWith(RobolectricTestRunner::class)
class ReactionJobTest {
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

    @Test
    fun aReactionIsAddedAndShownInTheMessageDetail() {
        // the shipped reaction emoji, copied to Realm as the splash does (category 1, "frequently used", is
        // filled from the emoji used before; the first emoji shown is the next category's first, grinning)
        app.database.DataQueries.syncReactionEmojis()
        // a friend's message in the room, opened in its detail as the room's message menu opens it
        chat.collection("chatrooms").document("room-1").collection("messages").document("msg-1")
            .set(mapOf("uuid" to "msg-1", "cid" to "2002", "type" to "chat", "text" to "good morning", "reactions" to emptyList<Any>(),
                "createdAt" to Timestamp.now()))
        val detail = openMessageDetail()
        assertTrue(StartTestSupport.texts(detail).contains("good morning"))

        // the add button opens the emoji form; the emoji tapped there is stored on the message
        tapFirstEmojiInForm(detail)
        val stored = chat.collection("chatrooms").document("room-1").collection("messages").document("msg-1").get().result
        @Suppress("UNCHECKED_CAST")
        val reactions = stored.get("reactions") as List<Map<String, Any>>
        assertEquals(listOf(ChatTestSupport.MY_CID to "grinning"), reactions.map { it["cid"] to it["emojiTag"] })

        // the detail shows the reaction (one button, a count of 1), and its member tab lists the reacting character
        assertEquals(1, detail.reactionAdapter.count)
        assertEquals("1", detail.findViewById<android.widget.TextView>(R.id.txt_reaction_member).text.toString())
        detail.findViewById<View>(R.id.btn_reaction_member).performClick()
        ChatTestSupport.settle()
        assertTrue(StartTestSupport.texts(detail).contains("Kan Ra"))
    }

    @Test
    fun ownReactionTappedAgainIsRemoved() {
        app.database.DataQueries.syncReactionEmojis()
        // the friend's message already carries the character's grinning reaction
        chat.collection("chatrooms").document("room-1").collection("messages").document("msg-1")
            .set(mapOf("uuid" to "msg-1", "cid" to "2002", "type" to "chat", "text" to "good morning",
                "reactions" to listOf(mapOf("cid" to ChatTestSupport.MY_CID, "emojiTag" to "grinning", "timeStamp" to Timestamp(1000L, 0))),
                "createdAt" to Timestamp.now()))
        val detail = openMessageDetail()
        assertEquals(1, detail.reactionAdapter.count)

        // the same emoji tapped in the form takes the reaction off the message
        tapFirstEmojiInForm(detail)
        val stored = chat.collection("chatrooms").document("room-1").collection("messages").document("msg-1").get().result
        assertEquals(emptyList<Any>(), stored.get("reactions"))
    }

    // the friend's message opened in its detail, as the room's message menu opens it
    private fun openMessageDetail(): FirestoreMessageDetailActivity {
        val message = app.chat.Message().apply { uuid = "msg-1"; rid = "room-1"; cid = "2002"; myCid = ChatTestSupport.MY_CID; type = "chat"; text = "good morning" }
        val intent = Intent(RuntimeEnvironment.getApplication(), FirestoreMessageDetailActivity::class.java)
            .putExtra("MESSAGE_DATA", message).putExtra("MESSAGE_TITLE", "Beta Friend")
        val detail = Robolectric.buildActivity(FirestoreMessageDetailActivity::class.java, intent).setup().get()
        ChatTestSupport.settle()
        return detail
    }

    // the add button opens the emoji form, whose first emoji is tapped
    private fun tapFirstEmojiInForm(detail: FirestoreMessageDetailActivity) {
        detail.findViewById<View>(R.id.btn_reaction_add).performClick()
        val form = detail.reactionFormLayout.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.expandable_reaction_list)
        form.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        form.layout(0, 0, 480, 800)
        fun grids(v: View): List<android.widget.GridView> = when (v) {
            is android.widget.GridView -> listOf(v)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { grids(v.getChildAt(it)) }
            else -> emptyList()
        }
        val emoji = grids(form).first { it.adapter.count > 0 }
        emoji.adapter.getView(0, null, emoji).performClick()
        ChatTestSupport.settle()
    }
}
