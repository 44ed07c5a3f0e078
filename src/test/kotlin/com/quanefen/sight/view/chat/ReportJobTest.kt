package com.quanefen.sight.view.chat

import android.content.Intent
import android.view.View
import android.widget.ListView
import app.chat.Message
import app.model.ScheduleSnapshot
import com.google.gson.Gson
import com.quanefen.sight.StartTestSupport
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
import standin.StandInServer

/** J11: a chat message reported from its room: ReportEdit -> ReportConfirm -> the server. */
@RunWith(RobolectricTestRunner::class)
class ReportJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        ChatTestSupport.signIn()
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

    @Test
    fun aReportedMessageReachesTheServer() {
        val edit = openReport()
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
        assertTrue(sent.path.contains("room-1/messages/msg-1"))
        // the first reason the master data lists (report category 1)
        assertTrue(sent.body, sent.body.contains("selling gil") && sent.body.contains("\"category\":1"))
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
