/*
 * Shows the chat room list screen. It hosts a ChatRoomListFragment in R.id.container, wires itself
 * in as that fragment's listeners, and sends row taps to the room, creation and report screens.
 * Pin and notification changes go through the ChatRoomAdapter presenter. When one fails, both
 * reset and dismiss of the error dialog call the same presenter method again with the same
 * arguments. observeViewModel subscribes to the room list only after the profile state reaches
 * wait, and observeFcList rebuilds the FC row each time favoriteLists emits.
 */
package com.quanefen.sight.view

import activity.tracker.GameDataCache
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.chat.data.ChatRoomEntry
import app.chat.data.FcData
import app.enums.ChatRoomStatus
import app.enums.ChatRoomType
import app.dispatch3.CallbackDispatcher
import app.dto.AddressBookCharacterDto
import app.home.AddressBookViewModel2
import app.home.ChatRoomListViewModel
import app.image.ImageUtil
import app.image.ScheduleCallback
import app.image.buildChatInfo
import app.listeners.AddressBookBase
import app.listeners.ChatRoomListUpdater
import app.listeners.ChatRoomNetworkCheckAction
import app.listeners.IndexedClickListener
import app.listeners.SwitchClickListener
import app.market.ChatRoomAdapter
import app.market.OwnerKeyAction
import app.market.ShowErrorAction
import app.media.LinkHelper
import app.provider.AppState
import app.provider.BaseApiProvider
import app.provider.ChatRoomRequestDispatcher
import app.provider.DeleteNotificationKickedRequest
import app.ui.ChatRoomListFragment
import app.ui.adapter.ActionClickListener
import app.ui.adapter.ActionClickListener2
import app.ui.adapter.ChatRoomListAdapter
import app.ui.view.RefreshView
import app.ui2.ChatRoomMenu
import app.ui2.DialogClickListener
import app.ui2.MessageDialog
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import kotlin.jvm.internal.FunctionAdapter
import util001.framework.init.ResourceKeys

/**
 * Serves at once as the fragment's Listener2, its adapter listener and the RefreshView passed to
 * the presenter, so the fragment and presenter call back into this one object.
 */
class ChatRoomListActivity : AddressBookBase(), RefreshView,
        ChatRoomListFragment.Listener2, ChatRoomListAdapter.ChatRoomListListener {
    /**
     * Either the fragment restored in the container or the one built in onCreate. Every use below
     * goes through ?., so calls made while it is null do nothing.
     */
    var fcFragment: ChatRoomListFragment? = null
    /**
     * Assigned near the end of onCreate; presenter calls that arrive before then are skipped
     * through ?. instead of failing.
     */
    var presenter: ChatRoomAdapter? = null
    val chatRoomViewModel: ChatRoomListViewModel by viewModels()
    private var addIcon: QUANEFENAppIcon? = null
    var loaded = false
    var pendingRefresh = false

    public override fun getViewModel(): AddressBookViewModel2? {
        return chatRoomViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If super.onCreate already finished the activity, layout and fragment setup are skipped
        // entirely.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_chat_room_list)
        // After recreation the fragment manager restores the fragment, so a new one is built and
        // wired only when none is found; this keeps a second copy from being added.
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        fcFragment = fragment as? ChatRoomListFragment
        if (fcFragment == null) {
            // The current character becomes roomMenuCallback; bindFcData later compares its
            // contentId with the FC's masterCID to choose the master or member message.
            val roomMenuCallback = SightApplication.instance.getMyCharacter()
            val roomListCallback = ChatRoomNetworkCheckAction(this)
            val result = ChatRoomListFragment()
            result.listener2 = this
            result.adapterListener = this
            result.roomMenuCallback = roomMenuCallback
            result.onReady = roomListCallback
            fcFragment = result
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.container, result, null)
            // commit() runs asynchronously, so the fragment's views may not exist yet; the view
            // accesses below all use ?. for that case.
            transaction.commit()
        }
        setTitleRes(R.string.m011_title)
        setTitleClickListener(unnamed.ActionClickListener(this, 10))
        // The cast yields null when the layout root is not an QUANEFENAppIcon, and the icon calls
        // below are then skipped.
        addIcon = layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false) as? QUANEFENAppIcon
        addIcon?.setText(R.string.ICON_app_chat_add)
        addIcon?.setOnClickListener(unnamed.ActionClickListener2(this, 10))
        setCustomActionView(addIcon)
        setActionItemVisible(true)
        registerResultCallback(CallbackDispatcher(this, 8))
        presenter = ChatRoomAdapter(this, this)
        Handler(Looper.getMainLooper())
    }

    /** Back on the list (from member selection or any room), the "+" opens member selection again. */
    override fun onResume() {
        super.onResume()
        loaded = false
    }

    /**
     * Opens FcChatCreateActivity with the FC id, using the same slide_from_right back transition
     * as the other forward screens.
     */
    override fun onHome(fcid: String) {
        val intent = Intent(this, FcChatCreateActivity::class.java)
        intent.putExtra(ResourceKeys.EXTRA_FC_ID, fcid)
        startActivity(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /** An FC row without a room was tapped: it passes its FC's id (fcid; it has no room id yet), whose room is created. */
    override fun onRoomSelected(roomId: String) = onHome(roomId)

    /**
     * A null extra becomes an empty string, so openFcChatRoom always gets a non-null master id;
     * the action string is passed on as the FC name.
     */
    override fun onRoomAction(roomId: String, action: String, extra: String?) = openFcChatRoom(roomId, action, extra ?: "")

    /**
     * Hands the room id, FC name and FC master id to FcChatRoomActivity as intent extras.
     */
    override fun openFcChatRoom(rid: String, fcName: String, fcMasterId: String) {
        val intent = Intent(this, FcChatRoomActivity::class.java)
        intent.putExtra("RID", rid)
        intent.putExtra("FC_NAME", fcName)
        intent.putExtra(ResourceKeys.EXTRA_FC_MASTER_ID, fcMasterId)
        startActivity(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * When the profile state reaches wait, the observer removes itself and only then attaches the
     * room-list updater, so the list is subscribed once per call. notifyTalkGroupProgressStatus
     * runs right away, whatever the state.
     */
    public override fun observeViewModel() {
        val fcLiveData = chatRoomViewModel.profileState
        fcLiveData.observe(this,
            ChatRoomListActivity.LiveDataObserverAdapter({ state: AppState.ProfileState? ->
                if (state === AppState.ProfileState.wait) {
                    fcLiveData.removeObservers(this)
                    // Clearing old chatRooms observers first keeps a repeated call from stacking
                    // two ChatRoomListUpdater instances.
                    chatRoomViewModel.chatRooms.removeObservers(this)
                    chatRoomViewModel.chatRooms.observe(
                        this,
                        LiveDataObserverAdapter(ChatRoomListUpdater(this))
                    )
                    chatRoomViewModel.notifyCacheChatRoomDatas()
                }
            }))
        chatRoomViewModel.notifyTalkGroupProgressStatus()
    }

    /**
     * Looks up a single cid and returns the first match, or null when collectEntries finds
     * nothing.
     */
    override fun findMember(cid: String): AddressBookCharacterDto? {
        return chatRoomViewModel.collectEntries(
            listOf(cid)
        ).firstOrNull()
    }

    override fun setNotification(
        entry: ChatRoomEntry?,
        on: Boolean,
        menu: ChatRoomMenu?,
        id: Int
    ) {
        presenter?.setNotification(entry, on, menu, id)
    }

    /**
     * The blocking dialog is closed before the error dialog opens. Both onReset and onDismiss
     * repeat the same setNotification call, so closing the dialog either way sends the request
     * again; onRefresh does nothing.
     */
    public override fun onLoadError(
        error: Throwable,
        chatRoomData: ChatRoomEntry,
        push: Boolean,
        chatRoomMenu: ChatRoomMenu,
        itemID: Int
    ) {
        dismissBlockingDialog()
        showErrorDialog(error, object : ScheduleCallback {
            override fun onReset() {
                presenter?.setNotification(chatRoomData, push, chatRoomMenu, itemID)
            }

            override fun onDismiss() {
                presenter?.setNotification(chatRoomData, push, chatRoomMenu, itemID)
            }

            override fun onRefresh() {
            }
        })
    }

    /**
     * Does nothing without a fragment. GONE rather than INVISIBLE, so the hidden icon takes no
     * space.
     */
    override fun setRefreshing(isShow: Boolean) {
        val frag = fcFragment ?: return
        frag.loadingIcon?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Only blocked or blacklisted members get a dialog; for anyone else the method does nothing.
     */
    public override fun setMemberState(
        chatRoom: ChatRoomEntry,
        member: AddressBookCharacterDto
    ) {
        //ブロック済の場合、警告ダイアログを表示して処理を終了する
        if (member.isBlockedOrBlackList()) {
            // The blacklist dialog wins when isBlackList is true; every other blocked case gets
            // the blocked dialog. The cancel listener receives the room.
            val dialog = member.isBlackList
            val source = GameDataCache.instance.findDialogByName(
                if (dialog) ResourceKeys.BLACK_LIST_DIALOG else ResourceKeys.BLOCKED_DIALOG)
            val dialog1 = MessageDialog(this, source, null)
            dialog1.onCancelListener = DialogClickListener(3, this, chatRoom)
            dialog1.show()
        }
    }

    /**
     * A blocked character is offered unblocking and any other is offered blocking; both pass
     * notifyAdapter so the rows redraw after the change.
     */
    public override fun updateMember(character: AddressBookCharacterDto) {
        if (character.isBlocked) {
            showUnblockConfirmDialog(character, this::notifyAdapter)
        } else {
            showBlockConfirmDialog(character, this::notifyAdapter)
        }
    }

    /**
     * Same retry pattern as onLoadError, but reset and dismiss repeat setPinState with the
     * original status.
     */
    public override fun onChatRoomStatusError(
        error: Throwable,
        chatRoomData: ChatRoomEntry,
        status: ChatRoomStatus,
        chatRoomMenu: ChatRoomMenu,
        itemId: Int
    ) {
        dismissBlockingDialog()
        showErrorDialog(error, object : ScheduleCallback {
            override fun onReset() {
                presenter?.setPinState(chatRoomData, status, chatRoomMenu, itemId)
            }

            override fun onRefresh() {
            }

            override fun onDismiss() {
                presenter?.setPinState(chatRoomData, status, chatRoomMenu, itemId)
            }
        })
    }

    public override fun setPinState(
        chatRoomEntry: ChatRoomEntry?,
        visible: ChatRoomStatus?,
        menu: ChatRoomMenu?,
        menuId: Int
    ) {
        presenter?.setPinState(chatRoomEntry, visible, menu, menuId)
    }

    /**
     * TALK rooms use the talk-room dialog, and every other room type uses the group-room dialog.
     */
    override fun deleteChatRoom(chatRoomData: ChatRoomEntry) {
        val dialogId = if (chatRoomData.room.getChatType() === ChatRoomType.TALK) ResourceKeys.TALK_ROOM_DIALOG else ResourceKeys.GROUP_ROOM_DIALOG
        val source = GameDataCache.instance.findDialogByName(dialogId)
        val dialog = MessageDialog(this, source, null)
        dialog.onCancelListener = unnamed.ClickActionListener(4, this, chatRoomData)
        dialog.show()
    }

    /**
     * Opens ReportEditActivity with the room's rid and the room object. The screen slides in from
     * the bottom, unlike the room screens.
     */
    override fun hideChatRoom(menuData: ChatRoomEntry) {
        val intent = Intent(this, ReportEditActivity::class.java)
        intent.putExtra("ID", menuData.room.rid)
        intent.putExtra("REPORT_ROOM_GROUP", menuData.room)
        startActivity(intent)
        overrideBackTransition(R.anim.slide_from_bottom)
    }

    /**
     * Marks the view model as refreshing before asking it to emit its cached room data again.
     */
    override fun onHiddenRoomsRequested() {
        chatRoomViewModel.isRefreshing = true
        chatRoomViewModel.notifyCacheChatRoomDatas()
    }

    /**
     * Rooms open through activityResultLauncher rather than startActivity, so the room screen can
     * return a result here. Types other than TALK and GROUP open nothing.
     */
    override fun openChatRoom(roomData: ChatRoomEntry) {
        when (roomData.room.getChatType()) {
            ChatRoomType.TALK -> {
                val intent = Intent(
                    this,
                    FirestoreTalkRoomActivity::class.java
                ).apply {
                    putExtra("RID", roomData.room.rid)
                }
                activityResultLauncher.launch(intent)
                overrideBackTransition(R.anim.slide_from_right)
            }

            ChatRoomType.GROUP -> {
                val groupIntent = Intent(
                    this,
                    FirestoreGroupRoomActivity::class.java
                ).apply {
                    putExtra("RID", roomData.room.rid)
                }
                activityResultLauncher.launch(groupIntent)
                overrideBackTransition(R.anim.slide_from_right)
            }
            else -> Unit
        }
    }

    override fun onSectionToggled(isOpen: Boolean) {
        showContent()
    }

    /**
     * Turns the loading indicator on, then sends a DeleteNotificationKickedRequest for this single
     * rid through the shared dispatcher. Success is handled by OwnerKeyAction with the presenter
     * and rid, and failure by ShowErrorAction.
     */
    override fun showError(rid: String) {
        setRefreshing(true)
        val adapter = presenter ?: return
        ChatRoomRequestDispatcher.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                { DeleteNotificationKickedRequest(listOf(rid))(it) },
                null,
                OwnerKeyAction(
                    adapter,
                    rid
                ),
                ShowErrorAction(adapter),
                null,
                false,
            )
        )
    }

    /**
     * Redraws every row of the fragment's adapter; the block and unblock dialogs use it as their
     * completion callback.
     */
    private fun notifyAdapter() {
        fcFragment?.chatRoomAdapter?.notifyDataSetChanged()
    }

    /**
     * Shows the room menu again, then a toast; menu ids other than notification_on and
     * notification_off give an empty message.
     */
    override fun onNotificationMenuItem(
        roomData: ChatRoomEntry?,
        chatRoomMenu: ChatRoomMenu,
        menuId: Int
    ) {
        fcFragment?.showChatRoomMenu(roomData, chatRoomMenu)
        val message = when (menuId) {
            R.id.notification_off -> ResourceUtil.getString(this, "toast_chatroom_push_off", null)
            R.id.notification_on -> ResourceUtil.getString(this, "toast_chatroom_push_on", null)
            else -> ""
        }
        ToastUtil.showToast(Toast.LENGTH_SHORT, message)
    }

    /**
     * Maps pin and unpin to the pinned toasts, and visible and invisible to hide_off and hide_on;
     * any other id toasts an empty string.
     */
    override fun onChatRoomMenuAction(
        roomData: ChatRoomEntry?,
        chatRoomMenu: ChatRoomMenu,
        menuId: Int
    ) {
        fcFragment?.showChatRoomMenu(roomData, chatRoomMenu)
        val message = when (menuId) {
            R.id.pin -> ResourceUtil.getString(this, "toast_chatroom_pinned_on", null)
            R.id.unpin -> ResourceUtil.getString(this, "toast_chatroom_pinned_off", null)
            R.id.visible -> ResourceUtil.getString(this, "toast_chatroom_hide_off", null)
            R.id.invisible -> ResourceUtil.getString(this, "toast_chatroom_hide_on", null)
            else -> ""
        }
        ToastUtil.showToast(Toast.LENGTH_SHORT, message)
    }

    /**
     * Old favoriteLists observers are removed first, so repeated calls do not register duplicates.
     * Cached FC data is then emitted again to fill the row.
     */
    override fun observeFcList() {
        chatRoomViewModel.favoriteLists.removeObservers(this)
        val fcLiveData = chatRoomViewModel.favoriteLists
        fcLiveData.observe(this,
            LiveDataObserverAdapter { list: List<FcData> ->
                for (fcData in list) {
                    bindFcData(fcFragment ?: continue, fcData)
                }
            })
        chatRoomViewModel.notifyCacheFcChatRoomDatas()
    }

    /**
     * Leads to one of three layouts: the warning row, a closed-room row with the next icon and a
     * blank message, or a live row with the last message, its time and the unread badge.
     */
    private fun bindFcData(fragment: ChatRoomListFragment, card: FcData) {
        val list = fragment.fcChatList ?: return
        list.removeAllViews()
        val fc = card.fcDetailDto
        if (fc == null) {
            fragment.fcRow?.setOnClickListener(SwitchClickListener(2))
            list.addView(fragment.warningRow)
            return
        }
        val rid = fc.rid
        val isClosed = fc.chatRoomOperateStatus == "close"
        // For example, rid "" with status "open" shows the warning row, while rid "" with status
        // "close" goes on to the closed branch.
        if (rid.isEmpty() && !isClosed) {
            fragment.fcRow?.setOnClickListener(IndexedClickListener(3))
            list.addView(fragment.warningRow)
            return
        }
        // Crest images load only while the fragment has a context; each falls back to bg_fc_crest.
        val context = fragment.context
        if (context != null) {
            ImageUtil.loadImageAsync(fragment.crestBase,
                LinkHelper.getFcIconUrl(context, fc.crestBasePath), R.drawable.bg_fc_crest)
            ImageUtil.loadImageAsync(fragment.crestFrame,
                LinkHelper.getFcIconUrl(context, fc.crestFramePath), R.drawable.bg_fc_crest)
            ImageUtil.loadImageAsync(fragment.crestSymbol,
                LinkHelper.getFcIconUrl(context, fc.crestSymbolPath), R.drawable.bg_fc_crest)
        }
        fragment.roomName?.text = fc.name
        if (!isClosed) {
            val rowData = card.fcChatRoomListData
            val lastChat = rowData?.currentMessage?.message
            // The last message is shown only when it belongs to the FC's current room; otherwise
            // the preview is blanked.
            if (lastChat == null || fc.rid != lastChat.rid) {
                fragment.lastChat?.text = ""
            } else {
                // Without a context the row is left out entirely
                val chatContext = fragment.context ?: return
                val chatTime = lastChat.createdAtNS
                val member = fragment.viewModel
                    .collectEntries(listOf(lastChat.cid)).firstOrNull()
                fragment.lastChat?.text = buildChatInfo(lastChat, member)
                // Nanoseconds to milliseconds
                fragment.lastChatTime?.text = DateUtil.formatUpdateTime(chatContext,
                    if (chatTime == 0L) 0L else chatTime / 1000000L)
                val listener = fragment.listener2
                // The badge is updated only when the fragment has listener2, an unreadCount view
                // and row data.
                if (listener != null && fragment.unreadCount != null && rowData != null) {
                    val unreadView = fragment.unreadCount
                    val maxCount = GameDataCache.instance
                        .getIdByName("CHAT_UPDATE_BADGE_MAX")
                    val chatRoom = rowData.room
                    val localValue = rowData.localValue
                    val unreadCount = localValue?.unreadCount ?: 0
                    // The new mark takes precedence over the count. For example, joinedAtNS 200,
                    // lastReadAtNS 100 and 3 unread show the mark. Otherwise, with maxCount 99 and
                    // 150 unread, the badge uses format_badge_over_num with "99", and 0 unread
                    // hides it.
                    if (chatRoom.lastReadAtNS < chatRoom.joinedAtNS && unreadCount != 0) {
                        unreadView?.visibility = View.VISIBLE
                        unreadView?.text = fragment.getString(R.string.m011_chat_new_mark)
                    } else {
                        unreadView?.text = if (unreadCount > maxCount)
                            ResourceUtil.getString(fragment.context,
                                "format_badge_over_num", listOf(maxCount.toString()))
                        else unreadCount.toString()
                        unreadView?.visibility = if (unreadCount > 0) View.VISIBLE else View.GONE
                    }
                }
            }
            fragment.lastChatTime?.visibility = View.VISIBLE
            fragment.nextIcon?.visibility = View.GONE
            fragment.fcRow?.setOnClickListener(ActionClickListener(10, fragment, fc))
            list.addView(fragment.fcRow)
        } else {
            // With no character, the id falls back to an empty string, which matches only an empty
            // masterCID.
            val roomMenuCallback = fragment.roomMenuCallback
            val cid = roomMenuCallback?.contentId
            val id = cid ?: ""
            val isMaster = fc.masterCID == id
            fragment.lastChat?.setText(
                if (isMaster) R.string.blank_message_fc_master else R.string.blank_message_fc_member)
            fragment.lastChatTime?.visibility = View.GONE
            fragment.unreadCount?.visibility = View.GONE
            fragment.nextIcon?.visibility = View.VISIBLE
            val view = fragment.fcRow
            view?.setOnClickListener(ActionClickListener2(2, fragment, fc))
            list.addView(view)
        }
    }

    /**
     * Wraps a lambda as a LiveData Observer. Equality and hash come from the wrapped function, so
     * two adapters around the same function instance compare equal.
     */
    class LiveDataObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
        override fun onChanged(it: T) {
            function(it)
        }

        override fun getFunctionDelegate(): Function<*> = function

        override fun equals(other: Any?): Boolean {
            // Any Observer that also implements FunctionAdapter with the same delegate counts as
            // equal, not only instances of this class.
            if (other !is Observer<*>) return false

            if (other !is FunctionAdapter) return false

            return function == other.getFunctionDelegate()
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }
    companion object {
        const val DEFAULT_INDEX = 0
    }
}
