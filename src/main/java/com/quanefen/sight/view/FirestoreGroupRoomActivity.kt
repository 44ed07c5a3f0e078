/*
 * Shows a group ("party") chat room on top of the shared Firestore chat room base by supplying its
 * room type, drawer layout and name. It also creates a presenter bound to the current room. Once
 * the base reports loading or readiness, it fills the drawer header with title, member count and
 * an icon. Drawer taps open the member list, settings and schedule screens for the same room ID.
 * On resume it asks the presenter for schedules to show a reminder, and finishing always returns
 * RESULT_OK tagged with this activity's name.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat.Message
import app.market.ChatRoomPresenter
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import activity.tracker.GameDataCache
import app.ui2.MessageDialog
import app.image.ChatIcons
import unnamed.ActionClickListener
import util001.framework.init.ResourceKeys

class FirestoreGroupRoomActivity : FirestoreChatRoomActivity() {

    /**
     * Holds the value read and written through chatRoomName; it is empty until something assigns
     * it.
     */
    var mChatRoomName: String = ""

    override val chatRoomType: String
        get() = "party"

    override val drawerLayoutId: Int
        get() = R.layout.drawer_chat_group

    override val drawerContainerId: Int
        get() = R.id.drawer_firestore_group_room

    override var chatRoomName: String
        get() = mChatRoomName
        set(name) { mChatRoomName = name }

    override fun onLoaded() {
        val title = findViewById<TextView>(R.id.menu_header_title)
        title.text = presenter?.getTitle()
        val participantCount = findViewById<TextView>(R.id.text_member_count)
        participantCount.text = presenter?.getMemberCount().toString()
    }

    override fun onDeleteClick(message: Message) {
        val intent = Intent(this, ReportEditActivity::class.java)
        // The report screen gets the room under "ID" and the tapped message under
        // "REPORT_MESSAGE_GROUP".
        intent.putExtra("ID", roomId)
        intent.putExtra("REPORT_MESSAGE_GROUP", message)
        startActivity(intent)
        overrideBackTransition(R.anim.slide_from_bottom)
    }

    override fun createPresenter() {
        // The presenter is bound to the current roomId, so that ID must be set first.
        presenter = ChatRoomPresenter(this, roomId, this)
    }

    override fun onSetupComplete() {
        // Returns early and leaves the header alone if either the icon view or the presenter's
        // person is missing.
        val icon = findViewById<ImageView>(R.id.menu_header_icon) ?: return
        val person = presenter?.getCidNumber() ?: return
        // A positive number selects a numbered icon; otherwise the character's face is used.
        val serial = person.no.toInt()
        // For example, a no of 3 shows numbered icon 3. A no of 0 with a non-empty cid shows the
        // face, and 0 with an empty cid changes nothing.
        if (serial > 0) {
            ChatIcons.setMessengerIcon(this, icon, serial)
            return
        }
        if (person.cid.isNotEmpty()) {
            ChatIcons.setCharacterFaceIcon(
                this,
                icon,
                getCharacterById(person.cid)
            )
        }
    }

    override fun setupViews(chatRoomType: String) {
        super.setupViews(chatRoomType)
        // Runs after the base setup so the action menu layout becomes the active custom action
        // view.
        customActionView = actionMenuLayout
        customActionViewActive = true
        setActionItemVisible(true)
    }

    override fun finish() {
        val result = Intent()
        result.putExtra(ResourceKeys.RESULT_SOURCE, "FirestoreGroupRoomActivity")
        // The result is set before super.finish() so the caller receives it.
        setResult(Activity.RESULT_OK, result)
        super.finish()
    }

    fun navigateToChatGroupParticipantList(view: View) {
        val intent = Intent(this, FirestoreChatMemberListActivity::class.java)
        val person = presenter?.getCidNumber()
        intent.putExtra("RID", roomId)
        intent.putExtra("ICON", person)
        // Only this screen goes through activityResultLauncher, so its result comes back here;
        // person may be null.
        activityResultLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    fun navigateToChatGroupSettings(view: View) {
        val intent = Intent(this, ChatGroupSettingsActivity::class.java)
        intent.putExtra("RID", roomId)
        startActivity(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    fun navigateToScheduleList(view: View) {
        val intent = Intent(this, ScheduleListActivity::class.java)
        intent.putExtra("RID", roomId)
        startActivity(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    override fun onResume() {
        super.onResume()
        // Schedules load only once a presenter exists, and the callback passes the upcoming items
        // and count to the reminder.
        val observer = presenter ?: return
        observer.loadSchedules(roomId) { upcoming, count ->
            showScheduleReminder(upcoming, count)
        }
    }

    override fun onRoomReady() {
        messageListAdapter.reloadMessages()
        // Messages reload first, then the header icon is refreshed for the ready room.
        onSetupComplete()
    }

    fun showLeaveGroupChatDialog(view: View) {
        val message =
            GameDataCache.instance.findDialogByName(ResourceKeys.LEAVE_GROUP_CHAT)
        val dialog = MessageDialog(this, message, null)
        // The dialog text comes from GameDataCache, and confirming hands off to
        // ActionClickListener with code 20.
        dialog.onConfirmListener = ActionClickListener(this, 20)
        dialog.show()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
