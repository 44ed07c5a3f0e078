package com.quanefen.sight.view.chat

import android.content.Intent
import android.view.View
import app.dto.AddressBookCharacterDto
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.ChatRoomIconSettingActivity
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** J9: a 1:1 room made with one friend (member select -> the server -> the talk room); a group made from two friends
 * (member select -> group settings -> the server -> the group room); a member added and removed. */
@RunWith(RobolectricTestRunner::class)
class GroupRoomJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        ChatTestSupport.signIn()
        ChatTestSupport.chatProject()
        server.put("GET", "/address-book", """{"updatedAt":5,"addressBook":{"fr":[{"name":"Friends","dcName":"Dc","characters":[
            {"cid":"2002","accid":22,"name":"Beta Friend","dcName":"Dc","world":"World","portrait":"","isSightUser":true},
            {"cid":"3003","accid":33,"name":"Gamma Friend","dcName":"Dc","world":"World","portrait":"","isSightUser":true}]}]}}""")
        // the character's entry for the group, as the server's creation leaves it in Firestore
        FirebaseProvider.getFirestore().collection("characters").document(ChatTestSupport.MY_CID).collection("chatrooms")
            .document("group-1").set(mapOf("rid" to "group-1", "chatType" to "group", "groupName" to "Our Party",
                "groupMembersCounts" to 3, "displayStatus" to "show"))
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
            .document("room-2").set(mapOf("rid" to "room-2", "chatType" to "talk", "talkMemberCid" to "2002", "displayStatus" to "show"))
        val select = select()
        tick(select, "2002")
        select.footer.findViewById<View>(R.id.footer_btn).performClick()
        SignedIn.until { shadowOf(select).peekNextStartedActivity() != null }
        assertTrue(server.last("POST", "/talk-chatrooms")!!.body.contains("2002"))
        val toRoom = shadowOf(select).nextStartedActivity
        assertEquals(FirestoreTalkRoomActivity::class.java.name, toRoom.component!!.className)
        assertEquals("room-2", toRoom.getStringExtra("RID"))
    }

    @Test
    fun aGroupIsCreatedFromTwoFriends() {
        server.put("POST", "/group-chatrooms", """{"status":"ok","data":{"rid":"group-1"}}""")
        val select = select()
        tick(select, "2002"); tick(select, "3003")
        select.footer.findViewById<View>(R.id.footer_btn).performClick()
        val toSettings = shadowOf(select).nextStartedActivity
        assertEquals(ChatGroupSettingsActivity::class.java.name, toSettings.component!!.className)

        val settings = SignedIn.start(ChatGroupSettingsActivity::class.java, toSettings)
        SignedIn.until { settings.chatGroupParticipantListAdapter.itemCount == 3 }
        settings.footer.findViewById<View>(R.id.footer_btn).performClick()
        SignedIn.until { shadowOf(settings).peekNextStartedActivity() != null }
        val sent = server.last("POST", "/group-chatrooms")!!.body
        assertTrue(sent.contains("2002") && sent.contains("3003") && sent.contains(ChatTestSupport.MY_CID))
        val toRoom = shadowOf(settings).nextStartedActivity
        assertEquals(FirestoreGroupRoomActivity::class.java.name, toRoom.component!!.className)
        assertEquals("group-1", toRoom.getStringExtra("RID"))
    }

    /** A group whose icon is a friend's portrait: its settings open the icon screen from that icon, which then offers the
     * signed-in character's portrait too. */
    @Test
    fun theIconScreenStartsFromTheGroupsIcon() {
        FirebaseProvider.getFirestore().collection("characters").document(ChatTestSupport.MY_CID).collection("chatrooms")
            .document("group-1").set(mapOf("rid" to "group-1", "chatType" to "group", "groupName" to "Our Party",
                "groupMembersCounts" to 3, "displayStatus" to "show", "groupIconCid" to "2002"))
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

    @Test
    fun aMemberIsAddedAndRemoved() {
        // the group as the room list stores it, opened with its members as the member list opens member select
        app.image.ChatIcons.loadChatRoom("group-1", null)
        ChatTestSupport.settle()
        val add = select(Intent(RuntimeEnvironment.getApplication(), ChatRoomMemberSelectActivity::class.java)
            .putExtra("RID", "group-1").putExtra("MEMBER_EDITING", true).putStringArrayListExtra("PARTICIPANT_IDS", arrayListOf("2002")))
        tick(add, "2002"); tick(add, "3003")
        add.footer.findViewById<View>(R.id.footer_btn).performClick()
        ChatTestSupport.settle()
        assertTrue(server.last("POST", "/group-chatrooms/group-1/members")!!.body.contains("3003"))

        val members = SignedIn.start(FirestoreChatMemberListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FirestoreChatMemberListActivity::class.java).putExtra("RID", "group-1"))
        ChatTestSupport.settle()
        members.onKick(AddressBookCharacterDto(cid = "2002", characterName = "Beta Friend"))
        ChatTestSupport.confirmDialog()
        ChatTestSupport.settle()
        assertTrue(server.last("DELETE", "/group-chatrooms/group-1/members")!!.body.contains("2002"))
    }
}
