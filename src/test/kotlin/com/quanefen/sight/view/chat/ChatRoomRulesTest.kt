package com.quanefen.sight.view.chat

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import app.chat.data.ChatRoomEntry
import app.dto.ChatRoomLocalValue
import app.dto.FirestoreChatRoomDto
import app.provider.AppState
import app.provider.ChatRoomHandler
import app.provider.TalkGroupMessagesCoroutine
import app.ui.adapter.ActionLongClickListener3
import app.ui.adapter.ChatRoomListAdapter
import com.google.firebase.Timestamp
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.common.util.FirebaseProvider
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf

/** The rules the room list rests on: unread counts (counted, then shown) and what a group's member may do from its row. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomRulesTest {
    private val sec = 1_000_000_000L

    @Before
    fun setUp() {
        ChatTestSupport.signIn()
        ChatTestSupport.chatProject()
    }

    @After
    fun tearDown() = StartTestSupport.resetPicasso()

    private fun group(rid: String, unread: Int, block: FirestoreChatRoomDto.() -> Unit = {}) = ChatRoomEntry(
        FirestoreChatRoomDto().apply {
            this.rid = rid; chatType = "group"; groupName = rid; groupMemberCounts = 3; displayStatus = "none"; pushStatus = true
            block()
        },
        ChatRoomLocalValue(rid = rid, relationID = ChatTestSupport.MY_CID + rid, myCID = ChatTestSupport.MY_CID, unreadCount = unread))

    /** Each room's row as the room list's adapter binds it. */
    private fun rows(vararg entries: ChatRoomEntry): List<ChatRoomListAdapter.ViewHolder> {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Param00_App)
        val adapter = ChatRoomListAdapter(context, null)
        adapter.submitList(entries.toList())
        ShadowLooper.idleMainLooper()
        return entries.indices.map { i ->
            adapter.onCreateViewHolder(FrameLayout(context), 0).also { adapter.onBindViewHolder(it, i) }
        }
    }

    /** The row's menu that its long press showed. */
    private fun shown(row: ChatRoomListAdapter.ViewHolder) = (shadowOf(row.itemView).onLongClickListener as ActionLongClickListener3).menu.menu

    @Test
    fun theBadgeShowsTheUnreadCountCappedAtTheMaximumAndNewForARoomJoinedAfterTheLastRead() {
        val (none, some, many, joined) = rows(group("g0", 0), group("g3", 3), group("g150", 150),
            group("gNew", 2) { lastReadAtNS = 10 * sec; joinedAtNS = 20 * sec })
        assertEquals(View.GONE, none.unreadCountText.visibility)
        assertEquals(View.VISIBLE, some.unreadCountText.visibility)
        assertEquals("3", some.unreadCountText.text.toString())
        assertEquals("99+", many.unreadCountText.text.toString())
        assertEquals("NEW", joined.unreadCountText.text.toString())
    }

    @Test
    fun aGroupMemberMayLeaveButNotDeleteAndARemovedMemberMayOnlyCloseTheRow() {
        val (member, removed) = rows(group("g1", 1), group("g2", 4) { groupKickedAtNS = 30 * sec; groupKickerName = "Beta Friend" })
        assertEquals("3", member.memberCountText.text.toString())
        member.itemView.performLongClick()
        val menu = shown(member)
        assertTrue(menu.findItem(R.id.leave).isVisible)
        assertFalse(menu.findItem(R.id.delete).isVisible)

        assertEquals("Beta Friend removed you from this group.", removed.lastChatText.text.toString())
        assertEquals(View.VISIBLE, removed.closeIcon.visibility)
        assertEquals(View.INVISIBLE, removed.unreadCountText.visibility)
        removed.itemView.performLongClick()
        val removedMenu = shown(removed)
        listOf(R.id.leave, R.id.delete, R.id.pin, R.id.unpin, R.id.invisible, R.id.visible, R.id.notification_on, R.id.notification_off)
            .forEach { assertFalse(removedMenu.findItem(it).isVisible) }
    }

    @Test
    fun othersMessagesSinceJoiningCountAndAnUnchangedRoomIsRecountedFromTheLastRead() {
        val messages = FirebaseProvider.getFirestore().collection("chatrooms").document("group-1").collection("messages")
        listOf("2002" to 50L, "c-100" to 150L, "2002" to 200L, "3003" to 300L).forEachIndexed { i, (cid, at) ->
            messages.document("m$i").set(mapOf("uuid" to "m$i", "cid" to cid, "text" to "hi $i", "type" to "text",
                "createdAt" to Timestamp(at, 0), "updatedAt" to Timestamp(at, 0), "reactionUpdatedAt" to Timestamp(at, 0)))
        }
        val entry = group("group-1", 0) { joinedAtNS = 100 * sec }
        val handler = ChatRoomHandler()
        runBlocking { handler.loadMessages(entry) }
        // joined at 100: the message at 50 is not fetched, the own one at 150 is not counted
        assertEquals(2, entry.localValue!!.unreadCount)
        assertEquals(300 * sec, entry.localValue!!.lastCreatedAtNS)

        // the same room again, read up to 250: only what was stored after the later of read and join
        val again = group("group-1", 2) { joinedAtNS = 100 * sec; lastReadAtNS = 250 * sec }.apply { currentMessage = entry.currentMessage }
        handler.rooms = listOf(again)
        handler.syncedRooms = mutableListOf(again)
        runBlocking { TalkGroupMessagesCoroutine(handler, null, listOf(again)).invoke(this) }
        assertEquals(1, again.localValue!!.unreadCount)
    }

    @Test
    fun theLastRoomRemovedOnTheServerLeavesTheRoomList() {
        AppState.instance = null // a new session
        val rooms = FirebaseProvider.getFirestore().collection("characters").document(ChatTestSupport.MY_CID).collection("chatrooms")
        rooms.document("group-1").set(mapOf("rid" to "group-1", "chatType" to "group", "groupName" to "Our Party", "displayStatus" to "none"))
        ChatRoomHandler().listen()
        ChatTestSupport.settle()
        assertEquals(listOf("group-1"), AppState.getInstance().chatRooms.map { it.room.rid })
        // the character leaves its only room: the server deletes its entry
        rooms.document("group-1").delete()
        ChatTestSupport.settle()
        assertEquals(emptyList<String>(), AppState.getInstance().chatRooms.map { it.room.rid })
    }
}
