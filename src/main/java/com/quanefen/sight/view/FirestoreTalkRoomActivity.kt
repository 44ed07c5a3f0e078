/*
 * Drives a one-to-one chat room screen on top of the shared chat room base, using a
 * TalkRoomPresenter for its data and a side drawer for actions. setupViews looks up the drawer
 * items and hides the message input. onRoomReady later resolves the peer character from the
 * presenter's name and decides whether input is allowed, which block label shows and which drawer
 * items appear. onCreate may show an unavailability notice, and onResume reloads schedules into a
 * reminder. Blocking or unblocking reruns onRoomReady so the screen follows the new state.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import activity.tracker.GameDataCache
import app.chat.Message
import app.image.ChatIcons
import app.market.TalkRoomPresenter
import app.ui2.MessageDialog
import app.util.StringUtils
import com.quanefen.sight.common.ui.app.DrawerMenuItem
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.MessageInputArea
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ActionClickListener
import unnamed.ViewClickDispatcher
import util001.framework.init.ResourceKeys

class FirestoreTalkRoomActivity : FirestoreChatRoomActivity() {

    val layoutResId = R.layout.drawer_chat_talk
    val viewId = R.id.drawer_firestore_talk_room
    /**
     * Room type passed to the base class; roomType only re-exposes it.
     */
    override val chatRoomType = "tell"
    val roomType get() = chatRoomType

    override val drawerLayoutId: Int get() = layoutResId
    override val drawerContainerId: Int get() = viewId

    override var chatRoomName: String = ""

    var scheduleListItem: DrawerMenuItem? = null
    var createGroupItem: DrawerMenuItem? = null
    var notificationLayout: LinearLayout? = null

    /**
     * Keeps the input area hidden until onRoomReady has checked the peer's status, so nothing can
     * be typed before that decision.
     */
    override fun setupViews(chatRoomType: String) {
        super.setupViews(chatRoomType)

        customActionView = actionMenuLayout
        customActionViewActive = true
        actionVisible = true

        // These drawer items are read with !! in onRoomReady, so setupViews must run before it.
        scheduleListItem = findViewById(R.id.view_schedule_list)
        createGroupItem = findViewById(R.id.view_create_group)
        notificationLayout = findViewById(R.id.view_notification)

        val inputView = findViewById<MessageInputArea>(R.id.input_message_area)
        inputView.visibility = View.GONE
    }

    override fun createPresenter() {
        presenter = TalkRoomPresenter(this, roomId, this)
    }

    /**
     * Sets the drawer header title from the presenter, then fills the header icon and character
     * button.
     */
    override fun onLoaded() {
        findViewById<TextView>(R.id.menu_header_title).text = presenter?.getTitle()
        onSetupComplete()
    }

    /**
     * Returns early when the header has no icon view. The character button stays visible for an
     * unknown (null) character and hides only for a known character marked deleted; the listener
     * receives the character even when it is null.
     */
    override fun onSetupComplete() {
        val iconView = findViewById<ImageView>(R.id.menu_header_icon) ?: return
        val characterId = presenter?.name ?: ""
        val character = getCharacterById(characterId)
        ChatIcons.setCharacterFaceIcon(this, iconView, character)

        val icon = findViewById<QUANEFENAppIcon>(R.id.icon_character)
        if (character == null || !character.hasDeleted) {
            icon.visibility = View.VISIBLE
            icon.setOnClickListener(ActionClickListener(character, 22))
        } else {
            icon.visibility = View.GONE
        }
    }

    /**
     * Does nothing when there is no presenter or name; otherwise the name is split into IDs and
     * passed as an ArrayList extra to member selection in editing mode.
     */
    fun navigateToChatRoomMemberSelect(view: View) {
        val characterId = presenter?.name ?: return

        val intent = Intent(this, ChatRoomMemberSelectActivity::class.java)
        intent.putExtra("MEMBER_EDITING", true)
        intent.putExtra(
            "PARTICIPANT_IDS",
            ArrayList(StringUtils.splitIds(characterId)),
        )
        startActivity(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    fun navigateToScheduleList(view: View) {
        val intent = Intent(this, ScheduleListActivity::class.java)
        intent.putExtra("RID", roomId)
        startActivity(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * Deleting a message here opens the report screen for it, sliding in from the bottom, rather
     * than removing it.
     */
    override fun onDeleteClick(message: Message) {
        val intent = Intent(this, ReportEditActivity::class.java)
        intent.putExtra("ID", roomId)
        intent.putExtra("REPORT_MESSAGE_TALK", message)
        startActivity(intent)
        overrideBackTransition(R.anim.slide_from_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops if the base class already ended the activity during its own onCreate.
        if (isFinishing) return

        val characterId = presenter?.name ?: ""
        // Without a known character, no notice is shown.
        val character = getCharacterById(characterId) ?: return

        // Show a notice for characters not in the address book or in the additional section
        if (character.isNotExistAddressBook || character.sectionID == "additional") {
            val dataCache = GameDataCache.instance
            val dialog = dataCache.findDialogByName(ResourceKeys.unavailableTalkDialogKey)
            MessageDialog(this, dialog, null).show()
        }
    }

    override fun onResume() {
        super.onResume()
        val p = presenter ?: return
        // Reloads schedules on every resume, so the reminder reflects changes made on the schedule
        // screen.
        p.loadSchedules(roomId) { latest, size ->
            showScheduleReminder(latest, size)
        }
    }

    /**
     * Branch order decides the outcome: blocked is checked before blacklisted, so a character that
     * is blocked and also a sight user gets the blocked text and no input. Only the third group
     * may type; every other case shows the unused text.
     */
    override fun onRoomReady() {
        val characterId = presenter?.name ?: ""
        val character = getCharacterById(characterId) ?: return

        val inputView = findViewById<MessageInputArea>(R.id.input_message_area)
        when {
            character.isBlocked -> {
                inputView.invalidText.setText(R.string.m031_chat_input_blocked)
                inputView.invalidLayout.visibility = View.VISIBLE
                inputView.inputLayout.visibility = View.GONE
            }

            character.isBlackList -> {
                inputView.invalidText.setText(R.string.m031_chat_input_blacklist)
                inputView.invalidLayout.visibility = View.VISIBLE
                inputView.inputLayout.visibility = View.GONE
            }

            character.isNotExistAddressBook ||
                    character.sectionID == "additional" ||
                    character.isSightUser -> {
                inputView.invalidLayout.visibility = View.GONE
                inputView.inputLayout.visibility = View.VISIBLE
            }

            else -> {
                inputView.invalidText.setText(R.string.m031_chat_input_unused)
                inputView.invalidLayout.visibility = View.VISIBLE
                inputView.inputLayout.visibility = View.GONE
            }
        }

        // Undoes the hiding done in setupViews once a branch has chosen which inner layout shows.
        inputView.visibility = View.VISIBLE

        findViewById<TextView>(R.id.txt_toggle_block).setText(
            if (!character.isBlocked) R.string.m032_button_block
            else R.string.m032_button_unblock,
        )

        // Schedules and group creation need a sight user who is neither blocked nor blacklisted;
        // notifications only need the latter.
        scheduleListItem!!.visibility =
            if (character.isBlockedOrBlackList() || !character.isSightUser) View.GONE
            else View.VISIBLE

        createGroupItem!!.visibility =
            if (character.isBlockedOrBlackList() || !character.isSightUser) View.GONE
            else View.VISIBLE

        notificationLayout!!.visibility =
            if (character.isBlockedOrBlackList()) View.GONE
            else View.VISIBLE
    }

    fun showDeleteTalkRoomDialog(view: View) {
        val dataCache = GameDataCache.instance
        val dialog = dataCache.findDialogByName(ResourceKeys.deleteTalkRoomDialogKey)
        val msgDialog = MessageDialog(this, dialog, null)
        msgDialog.onConfirmListener = ViewClickDispatcher(this, 19)
        msgDialog.show()
    }

    /**
     * Either dialog gets the same callback, which closes the drawer, reloads messages and reruns
     * onRoomReady so the input, labels and drawer items match the new block state.
     */
    fun onToggleBlockStatus(view: View) {
        val characterId = presenter?.name ?: return
        val character = getCharacterById(characterId) ?: return

        val onActionCompleted = {
            closeDrawer(true)
            messageListAdapter.reloadMessages()
            onRoomReady()
        }

        if (character.isBlocked) {
            showUnblockConfirmDialog(character, onActionCompleted)
        } else {
            showBlockConfirmDialog(character, onActionCompleted)
        }
    }

    /**
     * Sets the result before super.finish so the caller receives RESULT_OK and this source name.
     */
    override fun finish() {
        val result = Intent()
        result.putExtra(ResourceKeys.resultSourceKey, "FirestoreTalkRoomActivity")
        setResult(Activity.RESULT_OK, result)
        super.finish()
    }

    companion object {
        const val defaultCount = 0
    }
}
