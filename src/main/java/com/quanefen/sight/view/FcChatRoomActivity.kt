/*
 * Shows a free company chat room on top of FirestoreChatRoomActivity, which calls back into the
 * hooks here. It supplies the room type "party", the drawer layout and container ids, and a name
 * held in a local field. Once the room is ready, it reloads the messages and then draws the
 * company crest. That crest and the drawer's owner checks both come from the record that
 * retainerDao().findTaskItem returns for this room and the current character. When loading ends,
 * it fills the drawer: the header title, the website link, a delete entry shown only to the room's
 * master, and the member list. Every way of closing the screen reports RESULT_OK to the caller.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import activity.tracker.GameDataCache
import app.chat.Message
import app.image.ImageUtil
import app.listeners.ChatRoomClickListener
import app.market.FcChatRoom
import app.media.LinkHelper
import app.sight.ranking.DataRepository
import app.ui.click.ClickDispatcher
import app.ui2.ActionClickListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.DrawerMenuItem
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import database.SightDatabaseProvider
import util001.framework.init.ResourceKeys

class FcChatRoomActivity : FirestoreChatRoomActivity() {

    /**
     * Backing field for chatRoomName; it stays empty until the base class assigns a name.
     */
    private var roomTitle: String = ""
    private val viewId = R.id.drawer_fc_chat
    private val layoutResId = R.layout.drawer_fc_chat
    private val chatType = "party"

    override val chatRoomType: String
        get() = chatType

    override val drawerLayoutId: Int
        get() = layoutResId

    override val drawerContainerId: Int
        get() = viewId

    override var chatRoomName: String
        get() = roomTitle
        set(name) { roomTitle = name }

    /**
     * Messages are reloaded before the crest is drawn, because onSetupComplete runs straight
     * after.
     */
    override fun onRoomReady() {
        messageListAdapter.reloadMessages()
        onSetupComplete()
    }

    /**
     * This opens ReportEditActivity with the room id and the chosen message, rather than deleting
     * anything here.
     */
    override fun onDeleteClick(message: Message) {
        val intent = Intent(this, ReportEditActivity::class.java)
        intent.putExtra("ID", roomId);
        intent.putExtra(ResourceKeys.EXTRA_MESSAGE, message)
        startActivity(intent)
        overrideBackTransition(R.anim.slide_from_bottom)
    }

    override fun createPresenter() {
        presenter = FcChatRoom(this, roomId, this)
    }

    /**
     * If there is no record for this room and character, it returns before touching any view, so
     * the crest images keep whatever the layout shows.
     */
    override fun onSetupComplete() {
        val myCid = SightApplication.getMyCharacterId()
        val taskItem = SightDatabaseProvider.getInstance().getDatabase().retainerDao().findTaskItem(roomId, myCid)
        if (taskItem == null) {
            return
        }

        val imgCrestBase = findViewById<ImageView>(R.id.img_fc_crest_base)
        val imgCrestFrame = findViewById<ImageView>(R.id.img_fc_crest_frame)
        val imgCrestSymbol = findViewById<ImageView>(R.id.img_fc_crest_symbol)

        // All three crest layers load asynchronously and share bg_fc_crest as their fallback
        // drawable.
        ImageUtil.loadImageAsync(imgCrestBase,  LinkHelper.getFcIconUrl(this, taskItem.crestBasePath), R.drawable.bg_fc_crest)
        ImageUtil.loadImageAsync(imgCrestFrame,  LinkHelper.getFcIconUrl(this, taskItem.crestFramePath), R.drawable.bg_fc_crest)
        ImageUtil.loadImageAsync(imgCrestSymbol,  LinkHelper.getFcIconUrl(this, taskItem.crestSymbolPath), R.drawable.bg_fc_crest)
    }

    override fun onLoaded() {
        val drawerHeaderTitle = findViewById<TextView>(R.id.menu_header_title)
        drawerHeaderTitle .setText(presenter?.getTitle())

        val btnLnkLodestone: QUANEFENAppIcon = findViewById(R.id.img_link_website)
        val myCid = SightApplication.getMyCharacterId()
        val taskItem = SightDatabaseProvider.getInstance().getDatabase().retainerDao().findTaskItem(roomId, myCid)
        val lodestonePath = taskItem?.lodestonePath
        // The game string is tried first; if it is empty, the value from getStringByKey is used
        // instead.
        val linkWebsiteFc = GameDataCache.instance.getGameStringByKey("LINK_LDST_FC").ifEmpty { GameDataCache.instance.getStringByKey("LINK_LDST_FC") }
        // A missing lodestonePath is passed to the template as an empty string.
        val linkUrl = ResourceUtil.resolveString(this, linkWebsiteFc, listOf(lodestonePath.orEmpty()))
        // If the resolved URL is empty, the link button is hidden rather than left without a
        // handler.
        if (linkUrl.isNotEmpty()) {
            btnLnkLodestone.setOnClickListener(ActionClickListener(6, linkUrl, this))
        } else {
            btnLnkLodestone.visibility = View.GONE
        }

        val drawerMenuItemDelete = findViewById<DrawerMenuItem>(R.id.menu_delete_chat)
        val taskItemMaster = SightDatabaseProvider.getInstance().getDatabase().retainerDao().findTaskItem(roomId, myCid)
        // With no record, masterId is an empty string, which is then compared with the current
        // character id.
        val masterId: String = taskItemMaster?.masterCID ?: ""
        val room = DataRepository().getRoomRecord(roomId)

        val isHost = SightApplication.getMyCharacterId() == masterId

        // Only the room's master may delete the chat
        if(!isHost) {
            drawerMenuItemDelete.visibility = View.GONE
        } else {
            drawerMenuItemDelete.setOnClickListener(ChatRoomClickListener(this, 0))
        }

        // The member list entry always gets a handler, even when getRoomRecord found no room.
        findViewById<DrawerMenuItem>(R.id.menu_member_list).setOnClickListener(ClickDispatcher(5, this, room))
    }

    override fun onChatListUpdated() {
        // The override of finish below sets the activity result before the screen closes.
        finish()
        overrideTransition(R.anim.hold, R.anim.slide_to_right)
    }

    /**
     * Every close, including the one from onChatListUpdated, returns RESULT_OK with this class
     * name under EXTRA_FROM_ACTIVITY, so the caller can tell which screen finished.
     */
    override fun finish() {
        val result = Intent()
        result.putExtra(ResourceKeys.EXTRA_FROM_ACTIVITY, "FcChatRoomActivity");
        setResult(Activity.RESULT_OK, result);
        super.finish()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
