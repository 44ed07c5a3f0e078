package com.quanefen.sight.view.chat

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.ChatRoomIconSettingActivity
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.ChatRoomMemberSelectActivity
import com.quanefen.sight.view.FirestoreChatMemberListActivity
import com.quanefen.sight.view.FirestoreGroupRoomActivity
import com.quanefen.sight.view.FirestoreTalkRoomActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** A 1:1 room made with one friend (member select -> the server -> the talk room); a group made from two friends
 * (member select -> group settings -> the server -> the group room); a member added and removed. */
@RunWith(RobolectricTestRunner::class)
class GroupRoomJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        ChatTestSupport.signIn()
        SignedIn.download() // the game data: the faces' addresses of the rows
        ChatTestSupport.chatProject()
        server.put("GET", "/address-book", """{"updatedAt":5,"addressBook":{"fr":[{"name":"Friends","dcName":"Dc","characters":[
            {"cid":"2002","accid":22,"name":"Beta Friend","dcName":"Dc","world":"World","portrait":"","isSightUser":true},
            {"cid":"3003","accid":33,"name":"Gamma Friend","dcName":"Dc","world":"World","portrait":"","isSightUser":true},
            {"cid":"4004","accid":44,"name":"Delta Friend","dcName":"Dc","world":"World","portrait":"","isSightUser":true}]}]}}""")
        // the character's entry for the group, as the server's creation leaves it in Firestore
        FirebaseProvider.getFirestore().collection("characters").document(ChatTestSupport.MY_CID).collection("chatrooms")
            .document("group-1").set(mapOf("rid" to "group-1", "chatType" to "group", "groupName" to "Our Party",
                "groupMembersCounts" to 3, "displayStatus" to "none"))
    }

    @After
    fun tearDown() {
        StartTestSupport.resetPicasso()
        if (::server.isInitialized) server.stop()
    }

    private fun select(intent: Intent = Intent(RuntimeEnvironment.getApplication(), ChatRoomMemberSelectActivity::class.java)) =
        SignedIn.start(ChatRoomMemberSelectActivity::class.java, intent).also { ChatTestSupport.settle() }

    /** What a friend's row does when it is ticked. */
    private fun tick(select: ChatRoomMemberSelectActivity, cid: String) {
        select.setSelected(cid, true)
        select.onSelectionChanged()
    }

    @Test
    fun aOneToOneRoomIsCreatedWithOneFriend() {
        server.put("POST", "/talk-chatrooms", """{"status":"ok","data":{"rid":"room-2"}}""")
        // the character's entry for the room, as the server's creation leaves it in Firestore
        FirebaseProvider.getFirestore().collection("characters").document(ChatTestSupport.MY_CID).collection("chatrooms")
            .document("room-2").set(mapOf("rid" to "room-2", "chatType" to "talk", "talkMemberCid" to "2002", "displayStatus" to "none"))
        val select = select()
        tick(select, "2002")
        select.footer.findViewById<View>(R.id.footer_btn).performClick()
        SignedIn.until { shadowOf(select).peekNextStartedActivity() != null }
        assertTrue(server.last("POST", "/talk-chatrooms")!!.body.contains("2002"))
        val toRoom = shadowOf(select).nextStartedActivity
        assertEquals(FirestoreTalkRoomActivity::class.java.name, toRoom.component!!.className)
        assertEquals("room-2", toRoom.getStringExtra("RID"))
    }

    /** From the room list's "+" (again after going back): two friends, the group's settings, the server, the group room, a message sent there. */
    @Test
    fun aGroupIsCreatedFromTheRoomListAndMessaged() {
        server.put("POST", "/group-chatrooms", """{"status":"ok","data":{"rid":"group-1"}}""")
        val listing = Robolectric.buildActivity(ChatRoomListActivity::class.java).setup()
        val list = listing.get()
        ChatTestSupport.settle()
        // "+" opens member selection; back on the list, it opens it again
        list.customActionView.performClick()
        assertEquals(ChatRoomMemberSelectActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        listing.pause().resume()
        list.customActionView.performClick()
        val select = select(shadowOf(list).nextStartedActivity)
        tick(select, "2002"); tick(select, "3003")
        select.footer.findViewById<View>(R.id.footer_btn).performClick()
        val toSettings = shadowOf(select).nextStartedActivity
        assertEquals(ChatGroupSettingsActivity::class.java.name, toSettings.component!!.className)

        val settings = SignedIn.start(ChatGroupSettingsActivity::class.java, toSettings)
        SignedIn.until { settings.chatGroupParticipantListAdapter.itemCount == 3 }
        // the icon screen: the icon tapped there (Group icon 3, key 2) is the one shown and sent
        settings.findViewById<View>(R.id.selector_icon).performClick()
        val toIcons = shadowOf(settings).nextStartedActivity
        val icons = SignedIn.start(ChatRoomIconSettingActivity::class.java, toIcons)
        var icon = ChatTestSupport.withText(icons.window.decorView, "Group icon 3")!!
        while (!icon.hasOnClickListeners()) icon = icon.parent as View
        icon.performClick()
        shadowOf(settings).receiveResult(toIcons, shadowOf(icons).resultCode, shadowOf(icons).resultIntent)
        assertEquals("Group icon 3", settings.findViewById<TextView>(R.id.txt_icon).text.toString())
        settings.footer.findViewById<View>(R.id.footer_btn).performClick()
        SignedIn.until { shadowOf(settings).peekNextStartedActivity() != null }
        val sent = server.last("POST", "/group-chatrooms")!!.body
        assertTrue(sent.contains("2002") && sent.contains("3003") && sent.contains(ChatTestSupport.MY_CID))
        assertTrue(sent, sent.contains("\"groupIconNo\":2") && sent.contains("\"groupIconCid\":\"\""))
        val toRoom = shadowOf(settings).nextStartedActivity
        assertEquals(FirestoreGroupRoomActivity::class.java.name, toRoom.component!!.className)
        assertEquals("group-1", toRoom.getStringExtra("RID"))

        val room = SignedIn.start(FirestoreGroupRoomActivity::class.java, toRoom)
        ChatTestSupport.settle()
        room.inputMessage.setText("hello party")
        room.findViewById<View>(R.id.btn_send_message).performClick()
        ChatTestSupport.settle()
        val stored = FirebaseProvider.getFirestore().collection("chatrooms").document("group-1").collection("messages").get().result.documents
        assertEquals(listOf("hello party"), stored.map { it.getString("text") })

        // the drawer's member row opens the members (as the server's creation left them); one is kicked from its row's menu
        FirebaseProvider.getFirestore().collection("chatrooms").document("group-1")
            .set(mapOf("memberCids" to listOf(ChatTestSupport.MY_CID, "2002", "3003")))
        (room.findViewById<View>(R.id.text_member_count).parent as View).performClick()
        val members = SignedIn.start(FirestoreChatMemberListActivity::class.java, shadowOf(room).nextStartedActivity)
        ChatTestSupport.settle()
        var row = ChatTestSupport.withText(members.window.decorView, "Beta Friend")!!
        while (!row.isLongClickable) row = row.parent as View
        row.performLongClick()
        ChatTestSupport.clickPopupRow(members.getString(R.string.character_menu_kick))
        ChatTestSupport.confirmDialog()
        ChatTestSupport.settle()
        assertTrue(server.last("DELETE", "/group-chatrooms/group-1/members")!!.body.contains("2002"))

        // the member list's "+" opens member selection with the members; a third friend is added
        members.customActionView.performClick()
        val add = select(shadowOf(members).nextStartedActivity)
        tick(add, "4004")
        add.footer.findViewById<View>(R.id.footer_btn).performClick()
        ChatTestSupport.settle()
        assertTrue(server.last("POST", "/group-chatrooms/group-1/members")!!.body.contains("4004"))
    }

    /** A group whose icon is a friend's portrait: its settings open the icon screen from that icon, which then offers the
     * signed-in character's portrait too. */
    @Test
    fun theIconScreenStartsFromTheGroupsIcon() {
        FirebaseProvider.getFirestore().collection("characters").document(ChatTestSupport.MY_CID).collection("chatrooms")
            .document("group-1").set(mapOf("rid" to "group-1", "chatType" to "group", "groupName" to "Our Party",
                "groupMembersCounts" to 3, "displayStatus" to "none", "groupIconCid" to "2002"))
        app.image.ChatIcons.loadChatRoom("group-1", null)
        ChatTestSupport.settle()
        val settings = SignedIn.start(ChatGroupSettingsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatGroupSettingsActivity::class.java).putExtra("RID", "group-1"))
        ChatTestSupport.settle()
        settings.findViewById<View>(R.id.selector_icon).performClick()
        val icons = SignedIn.start(ChatRoomIconSettingActivity::class.java, shadowOf(settings).nextStartedActivity)
        // the group icon's owner and the signed-in character
        assertEquals(2, icons.iconGroupListAdapter.getChildrenCount(0))
    }

    /** The member select screen left (stopped) and come back to still lists the friends in its tab's new list. */
    @Test
    fun theFriendsStayListedWhenTheMemberSelectComesBack() {
        val screen = Robolectric.buildActivity(ChatRoomMemberSelectActivity::class.java).setup()
        ChatTestSupport.settle()
        fun friends() = screen.get().supportFragmentManager.fragments.filterIsInstance<app.ui.MemberSelectFragment>()
            .first().adapter!!.sections.sumOf { it.characters.size }
        assertEquals(3, friends())
        screen.pause().stop().restart().start().resume()
        ChatTestSupport.settle()
        assertEquals(3, friends())
    }
}
