package com.quanefen.sight.view.chat

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.ListView
import app.chat.Message
import app.model.ScheduleSnapshot
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.view.FirestoreTalkRoomActivity
import com.quanefen.sight.view.ReportConfirmActivity
import com.quanefen.sight.view.ReportEditActivity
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

/** J11: a chat message reported from its room: ReportEdit -> ReportConfirm -> the server. */
@RunWith(RobolectricTestRunner::class)
class ReportJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        val db = ChatTestSupport.signIn()
        db.execSQL("INSERT INTO SightReportCategory (Key, Tag, DisplayOrder) VALUES (?, ?, ?)", arrayOf<Any>(3, "report_category_spam", 1))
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

    /** A long press on the message's row, then the menu icon of the reaction bar that opens. */
    private fun openMessageMenu(room: FirestoreTalkRoomActivity, text: String) {
        var row: View = ChatTestSupport.withText(room.messageListView, text)!!
        while (row.id != R.id.layout_message) row = row.parent as View
        row.performLongClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.icon_reaction_submenu).performClick()
    }

    /** J9/J11: a friend's message in a 1:1 room, copied from its menu, then reported from it: ReportEdit -> ReportConfirm -> the talk room's report. */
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
        assertEquals(ReportEditActivity::class.java.name, toEdit.component!!.className)

        val edit = Robolectric.buildActivity(ReportEditActivity::class.java, toEdit).setup().get()
        assertTrue(StartTestSupport.texts(edit).contains("buy gil here"))
        edit.findViewById<View>(R.id.view_category).performClick()
        ChatTestSupport.settle(1)
        // the category menu (appcompat's PopupMenu) shows its items in a popup window's list
        val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val items = ChatTestSupport.find(window.contentView, ListView::class.java)!!
        items.performItemClick(items.adapter.getView(0, null, items), 0, items.adapter.getItemId(0))
        edit.inputReason.setText("selling gil")
        edit.findViewById<View>(R.id.btn_next).performClick()
        val toConfirm = shadowOf(edit).nextStartedActivity
        assertEquals(ReportConfirmActivity::class.java.name, toConfirm.component!!.className)

        val confirm = Robolectric.buildActivity(ReportConfirmActivity::class.java, toConfirm).setup().get()
        assertTrue(StartTestSupport.texts(confirm).contains("selling gil"))
        confirm.findViewById<View>(R.id.btn_send).performClick()
        ChatTestSupport.settle()
        val sent = server.requests().last { it.method == "POST" && it.path.endsWith("/report") }
        assertEquals("/talk-chatrooms/room-1/messages/msg-1/report", sent.path)
        assertTrue(sent.body.contains("selling gil") && sent.body.contains("3"))
    }

    /** The intent ScheduleDetailFragment's report entry (ReportDialogClickListener) puts: the schedule is shown as the target. */
    @Test
    fun aReportedScheduleIsTheTarget() {
        val schedule = Gson().fromJson("""{"sid":"s-1","cid":"c-2","title":"Raid night","category":1,"comment":""}""", ScheduleSnapshot.ScheduleEvent::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportEditActivity::class.java)
            .putExtra("ID", "s-1").putExtra("DETAIL_SCHEDULE", schedule)
        val edit = Robolectric.buildActivity(ReportEditActivity::class.java, intent).setup().get()
        assertTrue(StartTestSupport.texts(edit).contains("Raid night"))
    }

    @Test
    fun withoutACategoryTheFormStays() {
        val edit = openReport()
        edit.inputReason.setText("selling gil")
        edit.findViewById<View>(R.id.btn_next).performClick()
        assertNull(shadowOf(edit).nextStartedActivity)
    }
}
