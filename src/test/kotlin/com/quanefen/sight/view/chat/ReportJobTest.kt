package com.quanefen.sight.view.chat

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import app.chat.Message
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.view.FirestoreTalkRoomActivity
import com.quanefen.sight.view.ReportConfirmActivity
import com.quanefen.sight.view.ReportEditActivity
import com.quanefen.sight.view.SignedIn
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.StandInServer

/** A message, a room, a schedule and a comment reported from where they are shown: ReportEdit -> ReportConfirm -> the server. */
@RunWith(RobolectricTestRunner::class)
class ReportJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        ChatTestSupport.signIn()
        SignedIn.download() // the game data: faces' addresses, the classes and jobs the schedule screens read
    }

    @After
    fun tearDown() {
        StartTestSupport.resetPicasso()
        if (::server.isInitialized) server.stop()
    }

    /** The intent FirestoreTalkRoomActivity puts for a message's report. */
    private fun openReport(): ReportEditActivity {
        val message = Message().apply { uuid = "msg-1"; rid = "room-1"; cid = "2002"; type = "chat"; text = "buy gil here" }
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportEditActivity::class.java)
            .putExtra("ID", "room-1").putExtra("REPORT_MESSAGE_TALK", message)
        return Robolectric.buildActivity(ReportEditActivity::class.java, intent).setup().get()
    }

    /** The form opened by this intent, showing the target's text: a category, a reason, the confirmation, sent; the server's request. */
    private fun send(toEdit: Intent, target: String, type: Int? = null): StandInServer.Request {
        assertEquals(ReportEditActivity::class.java.name, toEdit.component!!.className)
        val edit = Robolectric.buildActivity(ReportEditActivity::class.java, toEdit).setup().get()
        assertTrue(StartTestSupport.texts(edit).toString(), StartTestSupport.texts(edit).contains(target))
        if (type != null) { // a schedule's: its title or its comment
            edit.findViewById<View>(R.id.view_type).performClick()
            ChatTestSupport.clickPopupRow(edit.getString(type))
        }
        edit.findViewById<View>(R.id.view_category).performClick()
        ChatTestSupport.settle(1)
        // the category menu (appcompat's PopupMenu) shows its items in a popup window's list
        val items = ChatTestSupport.find(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, ListView::class.java)!!
        items.performItemClick(items.adapter.getView(0, null, items), 0, items.adapter.getItemId(0))
        // the chosen reason and the count against the master data's limit (REPORT_TEXTFIELD_LIMIT 1000)
        assertEquals(edit.getString(R.string.report_category_name_01), edit.findViewById<TextView>(R.id.txt_category).text.toString())
        assertEquals("0 / 1000", edit.countTextView.text.toString())
        edit.inputReason.setText("selling gil")
        assertEquals("11 / 1000", edit.countTextView.text.toString())
        edit.findViewById<View>(R.id.btn_next).performClick()
        val toConfirm = shadowOf(edit).nextStartedActivity
        assertEquals(ReportConfirmActivity::class.java.name, toConfirm.component!!.className)
        val confirm = Robolectric.buildActivity(ReportConfirmActivity::class.java, toConfirm).setup().get()
        assertTrue(StartTestSupport.texts(confirm).contains("selling gil"))
        fun reports() = server.requests().filter { it.method == "POST" && it.path.contains("report") }
        val before = reports().size
        confirm.findViewById<View>(R.id.btn_send).performClick()
        SignedIn.until { reports().size > before }
        return reports().last()
    }

    /** A long press on the message's row, then the menu icon of the reaction bar that opens. */
    private fun openMessageMenu(room: FirestoreTalkRoomActivity, text: String) {
        var row: View = ChatTestSupport.withText(room.messageListView, text)!!
        while (row.id != R.id.layout_message) row = row.parent as View
        row.performLongClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.icon_reaction_submenu).performClick()
    }

    /** A friend's message in a 1:1 room, copied from its menu, then reported from it: ReportEdit -> ReportConfirm -> the talk room's report. */
    @Test
    fun aMessageIsCopiedAndReportedFromItsMenu() {
        ChatTestSupport.chatProject()
        ChatTestSupport.friendInAddressBook(server)
        FirebaseFirestore.getInstance(FirebaseApp.getInstance("firestore-chat")).collection("chatrooms").document("room-1")
            .collection("messages").document("msg-1").set(mapOf("uuid" to "msg-1", "cid" to "2002", "type" to "chat",
                "text" to "buy gil here", "reactions" to emptyList<Any>(), "createdAt" to Timestamp.now()))
        // the friends as the splash stores them at sign-in
        var book = false
        app.home.AddressBookViewModel2().loadAddressBook(false, { book = true })
        com.quanefen.sight.view.SignedIn.until { book }
        val room = ChatTestSupport.openTalkRoom()
        openMessageMenu(room, "buy gil here")
        ChatTestSupport.clickPopupRow(room.getString(R.string.command_copy_message))
        val clipboard = room.getSystemService(ClipboardManager::class.java)
        assertEquals("buy gil here", clipboard.primaryClip!!.getItemAt(0).text.toString())

        openMessageMenu(room, "buy gil here")
        ChatTestSupport.clickPopupRow(room.getString(R.string.command_others_message))
        val others = ShadowAlertDialog.getLatestAlertDialog()
        shadowOf(others).clickOnItem(shadowOf(others).items.indexOfFirst { it == room.getString(R.string.command_report_message) })
        val toEdit = shadowOf(room).nextStartedActivity
        val sent = send(toEdit, "buy gil here")
        assertEquals("/talk-chatrooms/room-1/messages/msg-1/report", sent.path)
        // the first reason the master data lists (report category 1)
        assertTrue(sent.body, sent.body.contains("selling gil") && sent.body.contains("\"category\":1"))
    }

    /** A report from the room list: a group's row menu, others, report. */
    @Test
    fun aRoomIsReportedFromTheRoomList() {
        ChatTestSupport.chatProject()
        FirebaseFirestore.getInstance(FirebaseApp.getInstance("firestore-chat")).collection("characters").document(ChatTestSupport.MY_CID)
            .collection("chatrooms").document("group-1").set(mapOf("rid" to "group-1", "chatType" to "group", "groupName" to "Our Party",
                "groupMembersCounts" to 3, "displayStatus" to "none", "updatedAt" to Timestamp.now()))
        val list = ChatTestSupport.openRoomRowOthers("Our Party")
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val sent = send(shadowOf(list).nextStartedActivity, "Our Party")
        assertEquals("/group-chatrooms/group-1/report", sent.path)
    }

    /** Reports from a schedule's detail: the organiser's comment menu reports the schedule; a member's comment menu (members tab) reports the comment. */
    @Test
    fun aScheduleAndACommentAreReportedFromTheDetail() {
        val detail = ChatTestSupport.openScheduleWithAnswer(server, join = 1)
        detail.findViewById<View>(R.id.view_comment).performLongClick()
        ChatTestSupport.clickPopupRow(detail.getString(R.string.sched_menu_others))
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("/report/schedules/s-1", send(shadowOf(detail).nextStartedActivity, "Raid night", R.string.report_schedule_type_detail).path)

        // the members page: the organiser's answer comment, its menu, others, report
        ChatTestSupport.chooseAnswerOthers(detail)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val sent = send(shadowOf(detail).nextStartedActivity, "Count me in")
        assertEquals("/report/schedules/s-1/comment", sent.path)
    }

    @Test
    fun withoutACategoryTheFormStays() {
        val edit = openReport()
        edit.inputReason.setText("selling gil")
        edit.findViewById<View>(R.id.btn_next).performClick()
        assertNull(shadowOf(edit).nextStartedActivity)
    }
}
