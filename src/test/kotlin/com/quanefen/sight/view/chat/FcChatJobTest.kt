package com.quanefen.sight.view.chat

import android.view.View
import com.google.firebase.firestore.FirebaseFirestore
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.FcChatCreateActivity
import com.quanefen.sight.view.FcChatMemberListActivity
import com.quanefen.sight.view.FcChatRoomActivity
import com.quanefen.sight.view.SignedIn
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import database.SightDatabaseProvider
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** The FC room is created from the room list's FC row: FcChatCreate -> the server -> FcChatRoom. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FcChatJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        ChatTestSupport.signIn()
        SignedIn.download() // the game data: the room list's (the crest images' address)
        ChatTestSupport.chatProject()
    }

    @After
    fun tearDown() {
        StartTestSupport.resetPicasso()
        if (::server.isInitialized) server.stop()
    }

    /** The create screen as the room list opens it: the character's FC without a room yet (its Firestore entry closed), its row tapped. */
    private fun openCreate(master: String): FcChatCreateActivity {
        FirebaseProvider.getFirestore().collection("characters").document(ChatTestSupport.MY_CID).collection("fc-chatroom").document("fc-9")
            .set(mapOf("name" to "Lantern Keepers", "masterCid" to master, "chatRoomOperateStatus" to "close"))
        val list = SignedIn.start(ChatRoomListActivity::class.java)
        ChatTestSupport.settle()
        list.fcFragment!!.fcRow!!.performClick()
        val create = SignedIn.start(FcChatCreateActivity::class.java, shadowOf(list).nextStartedActivity)
        assertTrue(StartTestSupport.texts(create).contains("Lantern Keepers"))
        return create
    }

    @Test
    fun theMasterCreatesTheFcRoom() {
        server.put("POST", "/fc-chatrooms", """{"status":"ok","data":{"rid":"fc-room-1"}}""")
        val create = openCreate(ChatTestSupport.MY_CID)
        StartTestSupport.screenshot(create, File("target/screenshots/chat-fc-create.png"))
        // the backend's answer to the creation: the character's entry for the FC's room
        val firestore = FirebaseProvider.getFirestore()
        firestore.collection("characters").document(ChatTestSupport.MY_CID).collection("fc-chatroom").document("fc-9")
            .set(mapOf("name" to "Lantern Keepers", "masterCid" to ChatTestSupport.MY_CID, "chatRoomOperateStatus" to "active",
                "chatRoom" to firestore.collection("fc-chatrooms").document("fc-room-1")))
        create.findViewById<View>(R.id.btn_fcchat_create).performClick()
        ChatTestSupport.confirmDialog()
        ChatTestSupport.settle()
        assertTrue(server.last("POST", "/fc-chatrooms")!!.body.contains("fc-9"))
        val toRoom = shadowOf(create).nextStartedActivity
        assertEquals(FcChatRoomActivity::class.java.name, toRoom.component!!.className)
        assertEquals("fc-room-1", toRoom.getStringExtra("RID"))
        assertEquals("fc-room-1", SightDatabaseProvider.getInstance().getDatabase().fcDetailDao().findTaskItemByKey("fc-9", ChatTestSupport.MY_CID)!!.rid)
    }

    /** The FC room from the room list: the character's FC room (its Firestore entry) listed in the FC area, opened, its members shown. */
    @Test
    fun theFcRoomIsListedOpenedAndItsMembersShown() {
        ChatTestSupport.friendInAddressBook(server)
        var book = false
        app.home.AddressBookViewModel2().loadAddressBook(false, { book = true }) // the friends, as the splash stores them
        SignedIn.until { book }
        val firestore = FirebaseProvider.getFirestore()
        firestore.collection("fc-chatrooms").document("fc-room-1")
            .set(mapOf("fcid" to "fc-9", "name" to "Test Company", "memberCids" to listOf(ChatTestSupport.MY_CID, "2002")))
        firestore.collection("characters").document(ChatTestSupport.MY_CID).collection("fc-chatroom").document("fc-9")
            .set(mapOf("name" to "Test Company", "masterCid" to "2002", "chatRoomOperateStatus" to "active",
                "chatRoom" to firestore.collection("fc-chatrooms").document("fc-room-1")))
        val list = SignedIn.start(ChatRoomListActivity::class.java)
        ChatTestSupport.settle()
        StartTestSupport.screenshot(list, File("target/screenshots/chat-room-list-fc.png"))
        assertEquals("Test Company", list.fcFragment!!.roomName!!.text.toString())
        list.fcFragment!!.fcRow!!.performClick()
        val toRoom = shadowOf(list).nextStartedActivity
        assertEquals(FcChatRoomActivity::class.java.name, toRoom.component!!.className)
        assertEquals("fc-room-1", toRoom.getStringExtra("RID"))

        val room = SignedIn.start(FcChatRoomActivity::class.java, toRoom)
        ChatTestSupport.settle()
        room.findViewById<View>(R.id.menu_member_list).performClick()
        val members = SignedIn.start(FcChatMemberListActivity::class.java, shadowOf(room).nextStartedActivity)
        ChatTestSupport.settle()
        assertTrue(StartTestSupport.texts(members).containsAll(listOf("Kan Ra", "Beta Friend")))
    }

    @Test
    fun onlyTheMasterMayCreateIt() {
        val create = openCreate("3003")
        assertFalse(create.findViewById<View>(R.id.btn_fcchat_create).isEnabled)
    }
}
