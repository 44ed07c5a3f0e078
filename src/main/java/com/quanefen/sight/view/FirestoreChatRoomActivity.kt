/*
 * Runs a chat room screen: the message list with a sticky date label, a stamp picker with an
 * enlarged preview, a reply/reaction panel, a popup menu for each message, and a reminder for an
 * upcoming schedule. onCreate prepares sounds, builds the presenter, inflates and wires the views
 * in setupViews, creates the message menu controller and only then starts the presenter. The
 * presenter reports back through the ChatRoomView callbacks. onMessagesLoaded and
 * onMessagesReloaded snapshot the scroll position into scrollState, change the adapter items and
 * attach a layout-change listener. restoreScrollPosition then uses that snapshot to choose where
 * to scroll, and clears it. The lateinit views are assigned in setupViews, so any callback that
 * reaches them must run after it.
 */
package com.quanefen.sight.view

import app.listeners.ActivityRefreshCallback
import app.listeners.AddressBookBase
import activity.ChatRoomClickListener
import activity.ChatRoomMenuClickListener
import activity.ChatRoomRunnable
import activity.FocusChangeHandler
import activity.InputAreaFocusListener
import activity.NotificationSwitchTouchListener
import app.listeners.SettingsFragmentClickListener
import activity.StampCategoryScrollListener
import app.listeners.StampTouchListener
import activity.StampSelectorLayoutListener
import app.ui.adapter.ActionClickListener
import app.ui.adapter.ChatMessageListAdapter
import app.ui.adapter.ReactionClickListener
import app.ui.adapter.RowSelectionListener
import app.ui.adapter.StampGroupAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import activity.tracker.GameDataCache
import app.dispatch3.CallbackDispatcher
import app.chat.data.FirestoreChatRoomData
import app.model.AddressBookKey
import app.chat.MessageType
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.MessageInputArea
import com.quanefen.sight.common.ui.app.ScheduleReminderAlert
import com.quanefen.sight.common.ui.app.ScrollableRecyclerView
import com.quanefen.sight.common.ui.app.SmoothScrollingRecyclerView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.response.ScheduleUpcoming
import com.quanefen.sight.view.adapter.layoutmanager.SightLinearLayoutManager
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.ChatRoomPresenter
import contract.ChatRoomView
import database.SightDatabaseProvider
import app.ui2.MessageDialog
import app.ui2.TextLinkMovement
import app.ui2.MessageMenu
import app.ui.click.ClickDispatcher
import app.dto.AddressBookCharacterDto
import app.chat.stamp.Stamp
import app.chat.Message
import app.chat.ReactionEmojiEntry
import com.quanefen.sight.model.FirestoreChatMessageListBaseModel.ChatMessageData
import app.market.ChatRepository
import app.ui.CharacterActions
import app.reaction.ui.ReactionPanel
import scroller.AlignedSmoothScroller
import scroller.PositionSmoothScroller
import app.media.SoundVibrationPlayer
import unnamed.ReactionFormRunnable
import util001.framework.init.BA
import app.home.AddressBookViewModel
import app.home.AddressBookViewModel2
import app.home.SeSettingsViewModel
import app.image.AnimationUtils2
import app.image.ImageUtil
import app.image.PopupDismissListener
import app.image.ReactionSubmenuController
import app.image.ScheduleCallback
import java.util.concurrent.TimeUnit

/**
 * Subclasses can override the drawer layout and container ids, chatRoomType, chatRoomName and
 * createPresenter to reuse this screen. The rest of the behaviour is fixed by the final overrides.
 */
open class FirestoreChatRoomActivity : AddressBookBase(), ChatRoomView, RowSelectionListener, ReactionPanel.ReactionListener, ReactionSubmenuController.OnReactionSelectedListener, TextLinkMovement.LinkClickListener, StampGroupAdapter.StampSelectListener {
    lateinit var reactionFormLayout: FrameLayout
    /**
     * Full-screen overlay shown behind the reply/reaction form. Clicks on it go to
     * ChatRoomClickListener(this, 0).
     */
    lateinit var reactionOrverlay: View
    lateinit var notificationSwitch: CompoundButton
    /**
     * Inflated in setupViews without a parent. showScheduleReminder updates its txt_entry_count
     * badge.
     */
    var actionMenuLayout: RelativeLayout? = null
    /**
     * Kept so that a repeated setupViews call can remove the old scroll listener before adding a
     * new one, rather than stacking listeners on the stamp selector.
     */
    var categoryScrollListener: StampCategoryScrollListener? = null

    lateinit var messageListView: ScrollableRecyclerView
    lateinit var listManager: SightLinearLayoutManager
    lateinit var messageListAdapter: ChatMessageListAdapter
    var presenter: ChatRoomPresenter? = null
    lateinit var inputMessage: EditText
    lateinit var messageInputArea: MessageInputArea
    lateinit var stampSelectorView: SmoothScrollingRecyclerView
    lateinit var stampListAdapter: StampGroupAdapter
    lateinit var stampListManager: LinearLayoutManager
    var stampPreviewImage: ImageView? = null
    /**
     * Tab position of the stamp category with id 1, recorded in setupViews. onTabPositionSelected
     * rebuilds only this tab's stamps.
     */
    var stampTabPos: Int = 0
    lateinit var boundaryDateLabelHeader: RelativeLayout
    lateinit var boundaryDateLabelTextView: TextView
    var inputMethodManager: InputMethodManager? = null
    /**
     * Created in onCreate after the views exist. onMenuAction does nothing while this is still
     * null.
     */
    var messageMenuPopup: ReactionSubmenuController? = null
    var soundPlayer: SoundVibrationPlayer? = null
    /**
     * Raised while a programmatic scroll is running. restoreScrollPosition skips positioning while
     * it is set, and the date label's animation start does not refresh the label.
     */
    var isAutoScrolling: Boolean = false
    /**
     * Read and cleared by the size-changed listener in setupViews, which drops it after one check
     * whether or not it scrolled.
     */
    var isScrollToBottomPending: Boolean = false
    lateinit var reactionForm: ReactionPanel
    /**
     * Taken from the "RID" intent extra and left empty when the extra is missing. It is passed to
     * ChatRepository in createPresenter.
     */
    var roomId: String = ""
    var stampList: List<Stamp> = ArrayList()
    /**
     * Local copy of the loaded entries. onMessagesLoaded merges into it, onMessagesReloaded and
     * onScrolledToMessage replace it, and onMessagesUpdated looks entries up in it by uuid.
     */
    var messages: MutableList<ChatMessageData> = ArrayList()
    /**
     * The signed-in character id, or empty when the application is not a SightApplication. It
     * decides the receive sound, the leader icon and the scroll offset for the user's own
     * messages.
     */
    var myCID: String = ""
    /**
     * Set back to true by setupViews. restoreScrollPosition uses it to pick the first-load scroll
     * path and clears it only in its branch that has nothing to restore.
     */
    var isInitialScroll: Boolean = true
    /**
     * Snapshot of the list position taken before the adapter changes. restoreScrollPosition
     * consumes it and resets every field to its default.
     */
    val scrollState = ScrollState()

    open val drawerLayoutId: Int = R.layout.drawer_chat_group
    open val drawerContainerId: Int = R.id.drawer_firestore_group_room
    /**
     * Sid of the schedule reminder the user closed. showScheduleReminder keeps the alert hidden
     * for that sid until a different schedule arrives.
     */
    var lastDismissedScheduleSid: String = ""
    /**
     * Passed to setupViews and on to ChatMessageListAdapter.
     */
    open val chatRoomType: String = "party"
    open var chatRoomName: String = ""

    val addressBookViewModel: AddressBookViewModel by viewModels()
    private val seSettingsViewModel: SeSettingsViewModel by viewModels()

    val firstVisiblePosition: Int
        get() = listManager.findFirstVisibleItemPosition()

    /**
     * Copies the key of the first visible item into the sticky date header and shows it. Nothing
     * changes when no position is visible, when the list has no laid-out child, when the position
     * is past the end of items, or when the key is empty. The adapter items are cast to
     * ChatMessageData, so the adapter must hold only that type.
     */
    private fun updateBoundaryDateLabel()
    {
        val pos = firstVisiblePosition
        if (pos <= -1) {
            return
        }
        if (messageListView.getChildAt(0) == null) {
            return
        }
        val items = messageListAdapter.items
        val key = if (items != null && items.size > pos) {
            (items[pos] as ChatMessageData).key
        } else {
            ""
        }
        if (key.length <= 0) {
            return
        }
        boundaryDateLabelTextView.text = key
        boundaryDateLabelHeader.visibility = View.VISIBLE
    }

    /**
     * For a character who is not favourited, opens the favourite dialog with the current favourite
     * count, taken from the first FAVORITE_LIST section or 0 when the address book map is not
     * loaded yet. Otherwise opens showBlankConfirmDialog. Either dialog reloads the adapter's
     * messages when it completes.
     */
    final override fun onUserClick(character: AddressBookCharacterDto?) {
        if (character == null) {
            return
        }
        if (!character.isFavorited) {
            val addressBookData = addressBookViewModel.addressBookMap.value
            val section = addressBookData?.get(AddressBookKey.FAVORITE_LIST)?.firstOrNull()
            val size = section?.characters?.size ?: 0
            showFavoriteCountDialog(character, size) { messageListAdapter.reloadMessages() }
            return
        }
        showBlankConfirmDialog(character) { messageListAdapter.reloadMessages() }
    }

    /**
     * The failure path calls back with an empty list, so the caller always gets exactly one
     * callback.
     */
    final override fun requestCharacters(cids: List<String>, callback: (List<AddressBookCharacterDto>) -> Unit) {
        addressBookViewModel.loadEntries(cids, { characters -> callback(characters) }, { callback(emptyList()) })
    }

    override fun onChatListUpdated() {}

    /**
     * Both resetting and dismissing the error dialog remove the failed message through the
     * presenter, so it does not stay in the list. Refresh leaves it in place.
     */
    final override fun onSendMessageFailed(message: Message, error: Throwable) {
        dismissBlockingDialog()
        showErrorDialog(error, object : ScheduleCallback {
            override fun onReset() {
                presenter?.deleteMessage(message)
            }
            override fun onRefresh() {}
            override fun onDismiss() {
                presenter?.deleteMessage(message)
            }
        })
    }

    /**
     * The dialog's "Title" placeholder is replaced with the room name. dialog202 is inflated
     * against topContainer without attaching, so its layout params fit that container, and is then
     * added explicitly. Confirm is handled by SettingsFragmentClickListener(this, 0).
     */
    final override fun showJoinNotificationDialog(chatRoomName: String) {
        val dialogMaster = GameDataCache.instance.findDialogByName(BA.za)
        val replacements: MutableMap<String, List<String>> = HashMap()
        replacements["Title"] = listOf(chatRoomName)
        val messageDialog = MessageDialog(this, dialogMaster, replacements)
        val inflate = layoutInflater.inflate(R.layout.dialog202, messageDialog.topContainer, false) as LinearLayout
        inflate.findViewById<TextView>(R.id.txt_annotation).setText(R.string.dialog_chat_join_init_notification_setting_sub)
        messageDialog.onConfirmListener = SettingsFragmentClickListener(this, 0)
        messageDialog.addToTopContainer(inflate)
        messageDialog.show()
    }

    /**
     * chatRoomName becomes empty when there is no presenter or no title. onCopyClick later passes
     * it as MESSAGE_TITLE.
     */
    final override fun refreshRoomName() {
        setTitleText(presenter?.getTitle())
        chatRoomName = presenter?.getTitle() ?: ""
    }

    /**
     * Category 11 returns the whole stampList. Category 1 walks the event history rows from
     * eventDao().getByIndex(4) in their order and keeps each row whose key matches a stamp id, so
     * repeated keys give repeated stamps and unknown keys are skipped. For example, history keys
     * [5, 9, 5] with only stamp 5 loaded give [5, 5]. Any other id returns an empty list.
     */
    fun filterStamps(categoryId: Int): List<Stamp> {
        val list = ArrayList<Stamp>()
        if (categoryId != 1) {
            if (categoryId != 11) {
                return list
            }
            return stampList
        }
        for (history in SightDatabaseProvider.getInstance().getDatabase().eventDao().getByIndex(4)) {
            val stamp = stampList.firstOrNull { it.id == history.key }
            if (stamp != null) {
                list.add(stamp)
            }
        }
        return list
    }

    /**
     * Shows the long-press menu for a message as a PopupWindow placed against the tapped row.
     * Layout of the list is suppressed while the menu is open and re-enabled by the popup's
     * dismissCallback, so incoming updates do not move rows under the menu.
     */
    final override fun onMenuAction(view: View, status: MessageMenu.MessageMenuStatus) {
        if (messageMenuPopup == null) {
            return
        }
        messageListView.setSuppressLayout(true)
        messageMenuPopup!!.popup.dismissCallback = {
            messageListView.setSuppressLayout(false)
        }
        // offsetY is the action bar height and works as the top limit, so the menu is never placed
        // over the bar.
        messageMenuPopup!!.popup.offsetY = actionBarLayout.height
        val occupiedHeight = messageListView.height + actionBarLayout.height
        // offsetX is the window area below the list and action bar. Example: window 2000,
        // list 1500 and bar 150 give 350.
        messageMenuPopup!!.popup.offsetX = messageMenuPopup!!.popup.height - occupiedHeight
        val popupController = messageMenuPopup!!
        popupController.status = status
        popupController.bindReactions(status.reactions)
        // The user's own messages align the menu to the right edge (1), and other messages align
        // it to the left (2).
        val alignment = if (status.isSelf) 1 else 2
        // 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED, so the menu window does not interact with the
        // soft keyboard.
        val inputMethodMode: Int? = 2

        val popupLayout = popupController.popup
        val context = popupLayout.context
        val window = PopupWindow(context)
        popupLayout.window = window
        val root = popupLayout.anchorView!!
        window.contentView = root
        // Measuring with UNSPECIFIED specs gives the menu its natural size, which then becomes the
        // fixed width and height of the window.
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val submenuWidth = root.measuredWidth
        val submenuHeight = root.measuredHeight
        popupLayout.window?.width = submenuWidth
        popupLayout.window?.height = submenuHeight
        popupLayout.window?.isFocusable = true
        popupLayout.window?.isOutsideTouchable = false
        // A BitmapDrawable with no bitmap gives the window a background drawable that draws
        // nothing.
        popupLayout.window?.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        if (inputMethodMode != null) {
            popupLayout.window?.inputMethodMode = inputMethodMode
        }
        popupLayout.window?.setOnDismissListener(PopupDismissListener(popupLayout))

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val anchorTop = location[1]
        // availableHeight is the bottom of the list area: the window height minus the area below
        // it held in offsetX.
        val availableHeight = popupLayout.height - popupLayout.offsetX
        val anchorBottom = view.height + anchorTop + submenuHeight
        // contentBottom is where the menu would end if placed below the row, ignoring the root's
        // vertical padding.
        val contentBottom = anchorBottom - (root.paddingTop + root.paddingBottom)
        val topOffset = popupLayout.offsetY
        val topLimit = topOffset + submenuHeight

        // Centre the menu when it fits neither above nor below the anchor
        val y = if (anchorTop <= topLimit && contentBottom > availableHeight) {
            val centered = availableHeight / 2 - submenuHeight / 2 + topOffset
            if (centered >= 0) centered else 0
        } else if (contentBottom >= availableHeight) {
            anchorTop - submenuHeight + root.paddingBottom
        } else {
            view.height + anchorTop
        }
        // Only 1 and 2 are produced by the alignment above. 1 places the menu flush with the right
        // edge minus the right padding, and 2 places it at the left padding.
        val x = when (alignment) {
            0 -> (popupLayout.width - submenuWidth) / 2
            1 -> popupLayout.width - submenuWidth - root.paddingRight
            2 -> root.paddingLeft
            else -> 0
        }

        // Gravity 0 makes x and y offsets from the window's top-left corner.
        popupLayout.window?.showAtLocation(root, 0, x, y)
        // The icons are wired after showing. Each listener is given the controller and the status
        // captured for this message.
        root.findViewById<QUANEFENAppIcon>(R.id.icon_reaction_form).setOnClickListener(
            ReactionClickListener(4, popupController, status)
        )
        root.findViewById<QUANEFENAppIcon>(R.id.icon_reaction_submenu).setOnClickListener(
            ActionClickListener(13, popupController, status)
        )
    }

    override fun onRoomReady() {}

    /**
     * Called from onBlockRemove so that a stamp preview or selector left open is closed before the
     * base handling runs.
     */
    fun hideStampViews() {
        if (stampPreviewImage != null && stampPreviewImage!!.visibility == View.VISIBLE) {
            stampPreviewImage!!.visibility = View.GONE
        }
        if (stampSelectorView.visibility == View.VISIBLE) {
            stampSelectorView.visibility = View.GONE
        }
    }

    fun setReactionFormVisible(visible: Boolean) {
        if (visible) {
            // Showing the form hides the keyboard first and refreshes the frequent reactions.
            // ReactionFormRunnable(this, 10) is then posted on the main looper 100 ms later.
            inputMethodManager?.hideSoftInputFromWindow(inputMessage.windowToken, 0)
            reactionForm.refreshFrequentReactions()
            Handler(Looper.getMainLooper()).postDelayed(ReactionFormRunnable(this, 10), 100L)
            return
        }
        // Hiding uses INVISIBLE rather than GONE for the form, so it keeps its layout size, while
        // the overlay is removed from layout.
        reactionFormLayout.visibility = View.INVISIBLE
        reactionOrverlay.visibility = View.GONE
    }

    /**
     * Hands the character to CharacterActions, then hides the keyboard.
     */
    final override fun onRetryClick(character: AddressBookCharacterDto?) {
        if (character == null) {
            return
        }
        CharacterActions.handle(character)
        inputMethodManager?.hideSoftInputFromWindow(inputMessage.windowToken, 0)
    }

    /**
     * Fills the reply/reaction form header for the chosen message and then shows the form. The
     * name and face follow the sender: unknown for null, masked for blocked or blacklisted,
     * otherwise the real name with a face image loaded from a URL template.
     */
    final override fun onReplyClick(message: Message, character: AddressBookCharacterDto?) {
        reactionOrverlay.visibility = View.VISIBLE
        val form = reactionForm
        form.postLayout.visibility = View.VISIBLE
        val context = form.context
        if (character == null) {
            form.characterName.text = ResourceUtil.getString(context, "format_name_unknown", null)
            form.characterIcon.setImageResource(R.drawable.ic_face_none)
        } else if (character.isBlockedOrBlackList()) {
            form.characterName.text = ResourceUtil.getString(context, "common_mask_character", null)
            form.characterIcon.setImageResource(R.drawable.ic_face_none)
        } else {
            form.characterName.text = character.characterName
            val image = form.characterIcon
            val characterId = character.portrait
            val cache = GameDataCache.instance
            // The game string under IMG_CHARACTER_FACE is preferred, with a fallback to the plain
            // string table when it is empty. The template is filled with the portrait id and the
            // stored image update time.
            var urlKey = cache.getGameStringByKey("IMG_CHARACTER_FACE")
            if (urlKey.isEmpty()) {
                urlKey = cache.getStringByKey("IMG_CHARACTER_FACE")
            }
            ImageUtil.loadCharacterImage(image, ResourceUtil.getString(context, urlKey, listOf(characterId, SettingUtil.getCharacterImageUpdatedTime().toString())))
        }
        // The checks run in this order, so a deleted or censored message shows that notice even
        // from a muted sender. A muted sender is checked before the stamp and quote types.
        val type = MessageType.LOOKUP.find(message.type)
        if (type == MessageType.DELETE) {
            form.messageText.setText(R.string.chat_info_deleted_owner)
        } else if (type == MessageType.CENSOR) {
            form.messageText.setText(R.string.chat_info_deleted_admin)
        } else if (character != null && character.isBlockedOrBlackList()) {
            form.messageText.setText(R.string.chat_info_muted)
        } else if (type == MessageType.STAMP) {
            form.messageText.text = ResourceUtil.getString(context, "chat_info_stamp_anyone", null)
        } else if (type == MessageType.QUOTE) {
            form.messageText.text = ResourceUtil.getString(context, "chat_info_quote_invalid", null)
        } else {
            // Replaces the two-character sequence backslash-n in the stored text, not real
            // newlines.
            form.messageText.text = message.text.replace("\\n", BA.AA)
        }
        // Stores the message the form reacts to, for use when a reaction is chosen.
        form.reactionSource = message
        setReactionFormVisible(true)
    }

    override fun onDeleteClick(message: Message) {}

    /**
     * Runs in onCreate before setContentView, so a presenter built here must not touch any view
     * until start() is called.
     */
    open fun createPresenter() {
        presenter = ChatRepository(this, roomId, this)
    }

    final override fun onLoadError(error: Throwable, isPaging: Boolean) {
        dismissBlockingDialog()
        // isPaging is passed on so the retry callback knows which kind of load failed.
        showErrorDialog(error, ActivityRefreshCallback(this, isPaging))
    }

    /**
     * Fills the reminder alert. The leader icon appears only when the schedule's character is the
     * user, the category image is the first type whose key equals the schedule category, and the
     * end time is left blank when it equals the start time.
     */
    fun setupScheduleAlert(alert: ScheduleReminderAlert, upcoming: ScheduleUpcoming, character: AddressBookCharacterDto) {
        alert.setup(character.isBlockedOrBlackList())
        alert.setLeaderIconVisibility(if (character.cid == myCID) View.VISIBLE else View.GONE)
        val categories = GameDataCache.instance.getTypes().orEmpty()
        alert.setCategoryImage(categories.firstOrNull { it.key == upcoming.category })
        alert.setTitleText(upcoming.title)
        val startTime = upcoming.startTime
        val endTime = upcoming.endTime
        val date = ResourceUtil.getFormattedString(alert.context, "format_schedule_panel_period_date", null, listOf(startTime))
        val start = ResourceUtil.getFormattedString(alert.context, "format_schedule_panel_period_time", null, listOf(startTime))
        val end = if (startTime == endTime) {
            ""
        } else {
            ResourceUtil.getFormattedString(alert.context, "format_schedule_panel_period_time", null, listOf(endTime))
        }
        alert.timeText.text = ResourceUtil.getString(alert.context, "format_schedule_panel_period", listOf(date, start, end))
        alert.listener = object : ScheduleReminderAlert.ReminderListener {
            override fun onAction() {
                // Tapping the alert opens the schedule detail screen for this sid.
                val intent = Intent(this@FirestoreChatRoomActivity, ScheduleDetailActivity::class.java)
                intent.putExtra("SID", upcoming.sid)
                startActivity(intent)
                overrideBackTransition(R.anim.slide_from_right)
            }

            override fun onDismiss() {
                // Remembering the sid makes the next showScheduleReminder call keep this schedule
                // hidden.
                lastDismissedScheduleSid = upcoming.sid
            }
        }
    }

    override fun onChatRowRemoved() {}

    /**
     * Appends a page of loaded messages. The current position is saved into scrollState before the
     * adapter changes, so restoreScrollPosition can use it after the next layout.
     */
    final override fun onMessagesLoaded(loadedMessages: ArrayList<ChatMessageData>, chatRoom: FirestoreChatRoomData?, scrollType: String?) {
        messageListAdapter.chatRoom = chatRoom?.room
        val state = scrollState
        state.chatRoom = chatRoom
        state.scrollType = scrollType
        state.firstVisiblePosition = firstVisiblePosition
        state.lastVisiblePosition = listManager.findLastVisibleItemPosition()
        state.itemCount = messageListAdapter.items.size
        val topView = messageListView.getChildAt(0)
        state.topOffset = if (topView != null) {
            topView.top - messageListView.paddingTop
        } else 0
        firstVisiblePosition
        // A new layout-change listener is added on every call. It fires on the list's next layout
        // pass, which follows the data change below.
        messageListView.addOnLayoutChangeListener(FragmentLayoutChangeRelistener(this))
        // Merges into messages. A DATELINE entry replaces any existing entry with the same text,
        // and any other entry replaces the one with the same uuid and cid. Unmatched entries are
        // appended. For example, loading a message whose uuid and cid already sit at index 3
        // overwrites index 3 instead of adding a copy.
        for (newEntry in loadedMessages) {
            var notFound = true
            var index = 0
            for (existing in messages) {
                val type = MessageType.LOOKUP.find(newEntry.message.type)
                if ((type == MessageType.DATELINE && existing.message.text == newEntry.message.text) ||
                    (existing.message.uuid == newEntry.message.uuid && existing.message.cid == newEntry.message.cid)) {
                    messages[index] = newEntry
                    notFound = false
                    break
                }
                index++
            }
            if (notFound) {
                messages.add(newEntry)
            }
        }
        val listAdapter = messageListAdapter
        val lastLoaded = loadedMessages.lastOrNull()
        if (lastLoaded != null) {
            val createdAt = lastLoaded.message.createdAtNs
            // lastReadTime moves to the newest loaded createdAtNs only while focusedIndex is 0.
            if (listAdapter.focusedIndex == 0) {
                listAdapter.lastReadTime = createdAt
            }
        }
        val items = listAdapter.items
        // previousLast is the adapter's last item before the append. Every new entry's header
        // state is computed against this same item, not against the entry before it.
        val previousLast = if (items.size > 0) items.last() as ChatMessageData else null
        // Unlike the merge above, the adapter items get every loaded entry appended.
        items.addAll(loadedMessages)
        for (entry in loadedMessages) {
            listAdapter.updateHeaderState(entry, previousLast)
        }
        listAdapter.notifyDataSetChanged()
        // updatedCount is the item count after the append. restoreScrollPosition compares it with
        // the saved itemCount.
        state.updatedCount = messageListAdapter.items.size
        // 自分のメッセージでないなら効果音
        if (lastLoaded == null || lastLoaded.message.cid == myCID) {
            return
        }
        val soundKey = SettingUtil.getString("sound_effect_chat_room_receive", "")!!
        // An empty sound setting or a key with no matching sound option means silence. Otherwise
        // the option's resource is played with vibration.
        val soundResId = if (soundKey.isEmpty()) null else seSettingsViewModel.findSeOption(soundKey)?.resource
        if (soundResId == null) {
            return
        }
        soundPlayer?.playWithVibration(soundResId)
    }

    /**
     * Wires all screen views. The stamp selector, the date header and the message list are set up
     * in that order, and the list starts fully transparent until a scroll restore reveals it.
     */
    open fun setupViews(chatRoomType: String) {
        inputMessage = findViewById(R.id.txt_input_message)
        messageInputArea = findViewById(R.id.input_message_area)
        // Inserted at the front of the sender's listener list.
        messageInputArea.sender.listeners.add(0, SettingsFragmentClickListener(this, 1))
        messageInputArea.setOnFocusChangeListener(InputAreaFocusListener(this))
        findViewById<QUANEFENAppIcon>(R.id.btn_chat_stamp).setOnClickListener(ChatRoomClickListener(this, 1))
        stampSelectorView = findViewById(R.id.view_stamp_selector)
        stampListManager = LinearLayoutManager(this)
        stampSelectorView.layoutManager = stampListManager
        stampListAdapter = StampGroupAdapter(this, this)
        stampSelectorView.adapter = stampListAdapter
        stampSelectorView.onFocusChangeListener = FocusChangeHandler(this, 0)
        
        // スクロールリスナーを設定
        if (categoryScrollListener != null) {
            stampSelectorView.removeOnScrollListener(categoryScrollListener!!)
        }
        categoryScrollListener = StampCategoryScrollListener(this)
        stampSelectorView.addOnScrollListener(categoryScrollListener!!)
        
        // Two fixed tabs: id 1 for the common stamps, filtered from history, and id 11 for the
        // full quanefen set.
        val categories = ArrayList<StampGroupAdapter.SightStampCategory>()
        categories.add(StampGroupAdapter.SightStampCategory(1, ResourceUtil.getString(this, "message_stamp_category_common", null)))
        categories.add(StampGroupAdapter.SightStampCategory(11, ResourceUtil.getString(this, "message_stamp_category_quanefen", null)))
        
        val groupedStamps = LinkedHashMap<Int, List<Stamp>>()
        var index = 0
        // Groups are keyed by tab position, not category id: 0 is common (id 1) and 1 is quanefen (id
        // 11). stampTabPos records where id 1 landed so onTabPositionSelected can refresh it.
        for (category in categories) {
            val next = index + 1
            if (category.key == 1) {
                stampTabPos = index
            }
            groupedStamps[index] = filterStamps(category.key)
            index = next
        }
        
        stampSelectorView.addOnLayoutChangeListener(StampSelectorLayoutListener(this))
        val stampAdapter = stampListAdapter
        stampAdapter.itemsByPosition.clear()
        stampAdapter.itemsByPosition.putAll(groupedStamps)
        stampAdapter.stampCategories = categories
        stampAdapter.setItems(categories)
        boundaryDateLabelHeader = findViewById(R.id.header_boundary_date_label)
        
        val header = boundaryDateLabelHeader
        val background = header.background
        if (background != null) {
            // mutate() gives this header its own drawable state, so the tint does not change other
            // views sharing the same background.
            var target = background.mutate()
            // For a layered background only the item_tint layer is tinted. Without that layer, the
            // whole mutated drawable is tinted.
            if (background is LayerDrawable) {
                val tintLayer = (target as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                if (tintLayer != null) {
                    target = tintLayer
                }
            }
            DrawableCompat.setTint(target, ContextCompat.getColor(this, R.color.colorPrimary))
            header.invalidate()
        }
        boundaryDateLabelTextView = boundaryDateLabelHeader.findViewById(R.id.txt_header)
        messageListView = findViewById(R.id.recycler_message_list)
        // Without an item animator, notifyItemChanged in onMessagesUpdated redraws rows without a
        // crossfade.
        messageListView.itemAnimator = null
        listManager = SightLinearLayoutManager(this)
        messageListView.layoutManager = listManager
        messageListAdapter = ChatMessageListAdapter(this, this, this, chatRoomType)
        messageListView.adapter = messageListAdapter
        isAutoScrolling = false
        isInitialScroll = true
        // Reset to 1 only by restoreScrollPosition's branch that has nothing to restore.
        messageListView.alpha = 0f
        // The fade waits 1000 ms after scrolling settles, so the date label lingers briefly. The
        // label is removed from layout when the fade ends.
        val startAnimation = AnimationUtils.loadAnimation(baseContext, R.anim.fade_out)
        startAnimation.startOffset = 1000L
        startAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                boundaryDateLabelHeader.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
                if (!isAutoScrolling) {
                    updateBoundaryDateLabel()
                }
            }
        })
        messageListView.setScrollListener(object : ScrollableRecyclerView.ScrollListener {
            override fun onScrollSettled() {
                boundaryDateLabelHeader.startAnimation(startAnimation)
            }

            override fun onReachedEnd() {
                boundaryDateLabelHeader.visibility = View.GONE
            }

            override fun onReachedStart() {
                // Reaching the top of the list pages in older messages through the presenter.
                presenter?.loadPrevious()
            }

            override fun getLastVisiblePosition(): Int {
                return listManager.findLastVisibleItemPosition()
            }

            // A cancelled scroll refreshes the label right away and restarts the delayed fade.
            // isAutoScrolling is held true around these calls.
            override fun onScrollCancelled() {
                startAnimation.cancel()
                isAutoScrolling = true
                updateBoundaryDateLabel()
                boundaryDateLabelHeader.startAnimation(startAnimation)
                isAutoScrolling = false
            }

            override fun getFirstVisiblePosition(): Int {
                return this@FirestoreChatRoomActivity.firstVisiblePosition
            }

            override fun getCount(): Int {
                return listManager.itemCount
            }
        })
        messageListView.setSizeChanged(object : ScrollableRecyclerView.SizeChangedListener {
            override fun onViewSizeChanged() {
                // Runs only when a scroll to the bottom is pending and the last visible row is the
                // last item. For example, with 40 items, lastVisible 39 scrolls while 37 drops the
                // request. The target is the item count, one past the last index.
                if (!isScrollToBottomPending) {
                    return
                }
                val lastVisible = listManager.findLastVisibleItemPosition()
                val size = messageListAdapter.items.size
                if (lastVisible + 1 < size) {
                    isScrollToBottomPending = false
                    return
                }
                val manager = listManager
                val scroller = AlignedSmoothScroller(1, manager.context)
                scroller.targetPosition = size
                manager.startSmoothScroll(scroller)
                isScrollToBottomPending = false
            }
        })
        this.reactionFormLayout = findViewById(R.id.layout_reaction_form)
        this.reactionFormLayout.visibility = View.INVISIBLE
        this.reactionForm = ReactionPanel(this, this, this.reactionFormLayout)
        this.reactionOrverlay = findViewById(R.id.layout_reaction_orverlay)
        this.reactionOrverlay.setOnClickListener(ChatRoomClickListener(this, 0))
        this.reactionOrverlay.visibility = View.GONE
        // Inflated without a parent, so the layout's root params are not applied. The entry count
        // badge stays hidden until showScheduleReminder reports a positive count.
        val actionLayout = layoutInflater.inflate(R.layout.action_chat_room, null) as RelativeLayout
        this.actionMenuLayout = actionLayout
        actionLayout.setOnClickListener(ChatRoomMenuClickListener(this, 0))
        this.actionMenuLayout?.findViewById<TextView>(R.id.txt_entry_count)?.visibility = View.GONE
    }

    /**
     * Shows the reminder only for a schedule with a new sid that is not cancelled and whose
     * character join flag is 1, starting strictly between now and seven days from now. For
     * example, a start six days ahead is shown, while a start exactly seven days ahead or in the
     * past is hidden. The entry count badge is updated every time.
     */
    fun showScheduleReminder(upcoming: ScheduleUpcoming?, entryCount: Int) {
        val now = System.currentTimeMillis()
        val alert = findViewById<ScheduleReminderAlert>(R.id.alert_schedule_reminder)
        if (upcoming != null
            && lastDismissedScheduleSid != upcoming.sid
            && !upcoming.canceled
            && upcoming.character?.join == 1
            && upcoming.startTime > now
            && upcoming.startTime < TimeUnit.DAYS.toMillis(7L) + now) {
            // The character comes from the address book cache first. Otherwise it is loaded
            // asynchronously, and a null result or a failed load hides the alert.
            var character = findCharacterInfo(upcoming.cid)
            if (character == null) {
                addressBookViewModel.loadEntries(listOf(upcoming.cid), { characters ->
                    character = characters.firstOrNull()
                    val found = character
                    if (found != null) {
                        setupScheduleAlert(alert, upcoming, found)
                        alert.visibility = View.VISIBLE
                    } else {
                        alert.visibility = View.GONE
                    }
                }, { alert.visibility = View.GONE })
            } else {
                setupScheduleAlert(alert!!, upcoming, character!!)
                alert.visibility = View.VISIBLE
            }
        } else {
            alert.visibility = View.GONE
        }
        val entryCountView = actionMenuLayout?.findViewById<TextView>(R.id.txt_entry_count)
        if (entryCount > 0) {
            entryCountView?.text = entryCount.toString()
            entryCountView?.visibility = View.VISIBLE
        } else {
            entryCountView?.visibility = View.GONE
        }
    }

    final override fun onLinkClick(cid: String) {}

    /**
     * Scrolls according to the snapshot saved by onMessagesLoaded or onMessagesReloaded, then
     * always clears the snapshot and makes the list visible. Nothing is scrolled while a
     * programmatic scroll is already running. The default target is the last item after the
     * update, updatedCount - 1.
     */
    fun restoreScrollPosition() {
        val state = scrollState
        if (!isAutoScrolling) {
            if (state.chatRoom != null && state.updatedCount > 0) {
                messageListAdapter
                var target = state.updatedCount - 1
                if (!isInitialScroll) {
                    val scrollType = state.scrollType
                    // Snapshot updates follow the new messages only when the user was already at
                    // the bottom before the update, that is, when lastVisiblePosition equals the
                    // old itemCount - 1.
                    if (scrollType != null && scrollType.startsWith("snapshot")) {
                        if (state.lastVisiblePosition == state.itemCount - 1) {
                            val manager = listManager
                            val scroller = PositionSmoothScroller(manager.context)
                            scroller.targetPosition = target
                            manager.startSmoothScroll(scroller)
                        }
                    } else {
                        val selfType = state.scrollType
                        // The user's own send: from above the bottom it uses an aligned scroll,
                        // and at the bottom it uses a plain position scroll. A target of 0 or less
                        // falls back to the old last index, clamped to 0.
                        if (selfType != null && selfType.startsWith("self")) {
                            if (state.lastVisiblePosition != state.itemCount - 1) {
                                if (target <= 0) {
                                    target = state.itemCount - 1
                                    if (target < 0) {
                                        target = 0
                                    }
                                }
                                val manager = listManager
                                val scroller = AlignedSmoothScroller(1, manager.context)
                                scroller.targetPosition = target
                                manager.startSmoothScroll(scroller)
                            } else {
                                val manager = listManager
                                val scroller = PositionSmoothScroller(manager.context)
                                scroller.targetPosition = target
                                manager.startSmoothScroll(scroller)
                            }
                        } else {
                            // Any other update keeps the same row at the same offset by shifting
                            // the saved first position by the number of added items. For example,
                            // 30 items with first visible 5 at offset -12, growing to 50, gives
                            // position 25 at -12.
                            listManager.scrollToPositionWithOffset(state.updatedCount - state.itemCount + state.firstVisiblePosition, state.topOffset)
                        }
                    }
                } else {
                    // First load: jump near the focused row, which is one past it or two past it
                    // when more than one item follows. For example, updatedCount 50 with
                    // focusedIndex 20 targets 22, and focusedIndex 48 targets 49.
                    isAutoScrolling = true
                    val chatRoom = state.chatRoom!!
                    if (chatRoom.localValue != null) {
                        state.chatRoom!!.localValue!!
                    }
                    if (messageListAdapter.focusedIndex != 0) {
                        target = if (target - messageListAdapter.focusedIndex > 1) {
                            messageListAdapter.focusedIndex + 2
                        } else {
                            messageListAdapter.focusedIndex + 1
                        }
                    }
                    // An unread count above 99 shows a toast in addition to scrolling.
                    if (state.chatRoom!!.localValue != null && state.chatRoom!!.localValue!!.unreadCount > 99) {
                        ToastUtil.show("log_message_chat_unread_limit", 1, null)
                    }
                    if (target <= 0) {
                        target = state.itemCount - 1
                        if (target < 0) {
                            target = 0
                        }
                    }
                    val manager = listManager
                    val scroller = AlignedSmoothScroller(1, manager.context)
                    scroller.targetPosition = target
                    manager.startSmoothScroll(scroller)
                    // ChatRoomRunnable(this, 0) is posted 500 ms after the scroll starts.
                    Handler(Looper.getMainLooper()).postDelayed(ChatRoomRunnable(this, 0), 500L)
                }
            } else {
                // Nothing to restore: refresh and reveal the list, fade the loading view and clear
                // both scroll flags.
                messageListAdapter.notifyDataSetChanged()
                messageListView.alpha = 1.0f
                fadeOutLoadingView()
                isInitialScroll = false
                isAutoScrolling = false
            }
        }
        // Every field of the snapshot is reset, so a later layout pass cannot replay an old
        // position.
        messageListView.removeOnLayoutChangeListener(state.layoutChangeListener)
        state.chatRoom = null
        state.scrollType = null
        state.firstVisiblePosition = 0
        state.lastVisiblePosition = 0
        state.itemCount = 0
        state.topOffset = 0
        state.updatedCount = 0
        state.layoutChangeListener = null
        messageListView.visibility = View.VISIBLE
    }

    final override fun findCharacterInfo(cid: String): AddressBookCharacterDto? {
        return addressBookViewModel.findCharacter(cid)
    }

    /**
     * Not blocked leads to the block confirmation, and blocked leads to the unblock confirmation.
     * Both reload the adapter's messages afterwards.
     */
    final override fun onItemClick(character: AddressBookCharacterDto?) {
        if (character == null) {
            return
        }
        if (!character.isBlocked) {
            showBlockConfirmDialog(character) { messageListAdapter.reloadMessages() }
            return
        }
        showUnblockConfirmDialog(character) { messageListAdapter.reloadMessages() }
    }

    /**
     * Shows the announcement selected by key BA.ra, then animates announceView in.
     */
    final override fun openNotificationSettings() {
        showAnnounceByKey(BA.ra, null)
        AnimationUtils2.show(this, announceView, 0)
    }

    /**
     * Applies in-place changes such as reactions. The index found in messages by uuid alone is
     * also used as the adapter index, so the two lists must stay in the same order.
     */
    final override fun onMessagesUpdated(updatedMessages: ArrayList<ChatMessageData>, animateReactions: Boolean) {
        for (newEntry in updatedMessages) {
            val foundIndex = messages.indexOfFirst { it.message.uuid == newEntry.message.uuid }
            // The reaction animation flag is set only when animation is requested and the reaction
            // count grew.
            if (animateReactions && messages[foundIndex].message.reactionCount < newEntry.message.reactionCount) {
                newEntry.message.isReactionAnimate = true
            }
            messages[foundIndex].message = newEntry.message
            val listAdapter = messageListAdapter
            listAdapter.items[foundIndex] = newEntry
            listAdapter.notifyItemChanged(foundIndex)
            // An open message menu showing the same uuid gets its reactions rebound, so the popup
            // stays current.
            val popupController = messageMenuPopup ?: continue
            val updatedMessage = newEntry.message
            val holder = popupController.status ?: continue
            if (updatedMessage.uuid == holder.uuid) {
                popupController.bindReactions(updatedMessage.reactions)
            }
        }
    }

    /**
     * Confirming the dialog dispatches ClickDispatcher(7) with this message.
     */
    final override fun onMessageClick(message: Message) {
        val dialogMaster = GameDataCache.instance.findDialogByName(BA.qa)
        val messageDialog = MessageDialog(this, dialogMaster, null)
        messageDialog.onConfirmListener = ClickDispatcher(7, this, message)
        messageDialog.show()
    }

    /**
     * Translation uses the same detail screen as copy.
     */
    final override fun onTranslateClick(message: Message, character: AddressBookCharacterDto?) {
        onCopyClick(message, character)
    }

    /**
     * Replaces the list with result and positions the row whose createdAtNs equals createdAt,
     * taking the first match. When there is no match, the list starts at index 0 with offset 94. A
     * matched system message or own message uses offset 94, and a matched message from another
     * user uses 116. For example, another user's text at index 12 is placed at index 12 with
     * offset 116.
     */
    final override fun onScrolledToMessage(createdAt: Long, result: ArrayList<ChatMessageData>) {
        this.messages = result
        val listSize = result.size
        
        var targetIndex = 0
        while (targetIndex < listSize && result[targetIndex].message.createdAtNs != createdAt) {
            targetIndex++
        }
        
        if (targetIndex >= listSize) {
            messageListAdapter.setMessages(result, false)
            listManager.scrollToPositionWithOffset(0, 94)
            return
        }
        
        val entry = result[targetIndex]
        var offset = 94
        if (MessageType.LOOKUP.find(entry.message.type) != MessageType.SYSTEM && entry.message.cid != this.myCID) {
            offset = 116
        }
        messageListAdapter.setMessages(result, false)
        listManager.scrollToPositionWithOffset(targetIndex, offset)
    }

    final override fun onBlockRemove(characterDto: AddressBookCharacterDto) {
        hideStampViews()
        super.onBlockRemove(characterDto)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base onCreate may finish the activity, in which case no views or presenter are
        // created.
        if (isFinishing) {
            return
        }
        inputMethodManager = getSystemService("input_method") as? InputMethodManager
        roomId = intent.getStringExtra("RID") ?: ""
        val appContext = applicationContext
        this.myCID = (appContext as? SightApplication)?.getMyCharacterId() ?: ""
        this.stampList = GameDataCache.instance.settings.orEmpty()
        // Below API 31 (S) the vibrator comes from the legacy service, and from S onward from
        // VibratorManager's default vibrator.
        val vibrator: Vibrator = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            getSystemService("vibrator") as Vibrator
        } else {
            (getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
        }
        val audioManager = getSystemService("audio") as AudioManager
        soundPlayer = SoundVibrationPlayer(this, vibrator, audioManager)
        // Options without a resource are skipped. Each resource is passed both to loadSound and
        // directly to the player's SoundPool.
        for (sound in seSettingsViewModel.seOptions) {
            val resId = sound.resource ?: continue
            soundPlayer?.loadSound(resId)
            soundPlayer?.soundPool?.load(this, resId, 1)
        }
        // The presenter is created before the layout exists and started only at the end, after
        // setupViews and the menu controller are ready, because its callbacks reach into those
        // views.
        createPresenter()
        val drawerLayout = drawerLayoutId
        setContentView(R.layout.activity_firestore_chat_room)
        wrapWithDrawer(drawerLayout)
        setupViews(chatRoomType)
        this.notificationSwitch = findViewById(R.id.switch_notification)
        setupDrawerToggle(this, drawerContainerId)
        registerResultCallback(CallbackDispatcher(this, 9))
        val manager = getWindowManager()
        val menuButton = findViewById<FrameLayout>(R.id.btn_message_menu)
        messageMenuPopup = ReactionSubmenuController(this, this, manager, menuButton)
        presenter?.start()
    }

    final override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the base teardown.
        presenter?.release()
    }
    
    override fun onResume() {
        super.onResume()
        // Clearing focus on resume keeps the input and stamp selector from reopening through their
        // focus listeners.
        inputMessage.clearFocus()
        stampSelectorView.clearFocus()
        closeDrawer(false)
    }

    final override fun closeChatRoom() {
        finish()
        // The hold and slide-to-right animations apply to this finishing transition.
        overrideTransition(R.anim.hold, R.anim.slide_to_right)
    }

    override fun onStampClickNothing() {}

    /**
     * Sets the state first and then attaches the listeners. updateNotificationChecked changes only
     * the state.
     */
    final override fun setNotificationChecked(checked: Boolean) {
        notificationSwitch.isChecked = checked
        notificationSwitch.setOnTouchListener(NotificationSwitchTouchListener(0))
        notificationSwitch.setOnClickListener(ChatRoomMenuClickListener(this, 1))
    }

    /**
     * Opens the message detail screen through activityResultLauncher. The sender may be null and
     * the room name is passed as the title.
     */
    final override fun onCopyClick(message: Message, character: AddressBookCharacterDto?) {
        val intent = Intent(this, FirestoreMessageDetailActivity::class.java)
        intent.putExtra("MESSAGE_DATA", message)
        intent.putExtra("MESSAGE_SENDER", character)
        intent.putExtra("MESSAGE_TITLE", chatRoomName)
        activityResultLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * A null url is ignored instead of being passed to the base handler.
     */
    final override fun onLinkClick2(url: String?) {
        if (url == null) {
            return
        }
        super.onLinkClick2(url)
    }

    final override fun getChatRoomViewModel(): AddressBookViewModel2 {
        return addressBookViewModel
    }

    /**
     * Passes the reaction to the presenter and then closes the form.
     */
    final override fun onReactionSelected(uuid: String?, reaction: ReactionEmojiEntry?) {
        presenter?.addReaction(uuid, reaction)
        setReactionFormVisible(false)
    }

    /**
     * Replaces all messages after a reload. scrollType is cleared, so a later restore keeps the
     * first row's offset instead of following the bottom.
     */
    final override fun onMessagesReloaded(chatRoom: FirestoreChatRoomData?, messages: ArrayList<ChatMessageData>) {
        messageListAdapter.chatRoom = chatRoom?.room
        val state = scrollState
        state.chatRoom = chatRoom
        state.scrollType = null
        state.firstVisiblePosition = firstVisiblePosition
        state.lastVisiblePosition = listManager.findLastVisibleItemPosition()
        state.itemCount = messageListAdapter.items.size
        val topView = messageListView.getChildAt(0)
        state.topOffset = if (topView != null) {
            topView.top - messageListView.paddingTop
        } else 0
        val firstPosition = firstVisiblePosition
        if (firstPosition > 0) {
            val firstEntry = messageListAdapter.items[firstPosition] as ChatMessageData
            for (entry in messages) {
                if (entry.message.uuid == firstEntry.message.uuid && entry.message.createdAtNs == firstEntry.message.createdAtNs) {
                    break
                }
            }
        }
        // The adapter and the local list get the same reloaded list, which keeps the index
        // alignment onMessagesUpdated depends on.
        messageListAdapter.setMessages(messages, false)
        state.updatedCount = messageListAdapter.items.size
        messageListView.addOnLayoutChangeListener(FragmentLayoutChangeListener(this))
        this.messages = messages
    }

    final override fun updateNotificationChecked(checked: Boolean) {
        notificationSwitch.isChecked = checked
    }

    final override fun getCharacterById(cid: String): AddressBookCharacterDto? {
        return addressBookViewModel.findCharacter(cid)
    }

    /**
     * Re-reads the history-based stamps for the category 1 tab and reapplies the categories so the
     * selector redraws with them.
     */
    final override fun onTabPositionSelected() {
        val stampAdapter = stampListAdapter
        val position = stampTabPos
        val recentStamps = filterStamps(1)
        stampAdapter.itemsByPosition[position] = recentStamps
        stampAdapter.setItems(stampAdapter.stampCategories)
    }

    /**
     * Shows the tapped stamp enlarged 1.2 times, centred on the tapped view, in coordinates
     * relative to layout_stamps. It is then kept inside the parent with an 8 px margin.
     */
    final override fun onStampSelected(selectedView: View, stamp: Stamp) {
        val parent = findViewById<FrameLayout>(R.id.layout_stamps)
        val offsetRect = Rect()
        parent.getGlobalVisibleRect(offsetRect)
        val parentLeft = offsetRect.left
        val parentTop = offsetRect.top
        val parentWidth = parent.width
        val parentHeight = parent.height
        
        val anchorRect = Rect()
        selectedView.getGlobalVisibleRect(anchorRect)
        val anchorX = (anchorRect.left - parentLeft).toFloat()
        val anchorY = (anchorRect.top - parentTop).toFloat()
        val anchorWidth = selectedView.width.toFloat()
        val anchorHeight = selectedView.height.toFloat()
        
        val scale = 1.2F
        val scaledWidth = anchorWidth * scale
        val scaledHeight = scale * anchorHeight
        
        // For example, a 100×100 stamp at (10, 50) becomes 120×120 at (0, 40).
        var imageX = anchorX - (scaledWidth - anchorWidth) / 2F
        var imageY = anchorY - (scaledHeight - anchorHeight) / 2F
        
        val margin = 8F
        
        // 横方向の調整
        if (imageX > margin) {
            if (imageX + scaledWidth > parentWidth - margin) {
                imageX = parentWidth - scaledWidth - margin
            }
        } else {
            imageX = margin
        }
        
        // 縦方向の調整
        if (imageY >= 0f) {
            if (imageY + scaledHeight > parentHeight) {
                imageY = parentHeight - scaledHeight - margin
            }
        } else {
            imageY = margin
        }
        
        if (stampPreviewImage == null) {
            stampPreviewImage = findViewById<ImageView>(R.id.img_stamp_preview)
        }
        stampPreviewImage?.x = imageX
        stampPreviewImage?.y = imageY
        stampPreviewImage?.layoutParams?.width = scaledWidth.toInt()
        stampPreviewImage?.layoutParams?.height = scaledHeight.toInt()
        
        val drawable = ContextCompat.getDrawable(this, R.drawable.bg_message_text)!!
        // Tint -1 is the ARGB value 0xFFFFFFFF, opaque white. It is applied to a freshly loaded
        // drawable before use as the preview background.
        DrawableCompat.setTint(drawable, -1)
        stampPreviewImage?.background = drawable
        stampPreviewImage?.setImageDrawable(ResourceUtil.getDrawable(this, stamp.imageName))
        stampPreviewImage?.visibility = View.VISIBLE
        stampPreviewImage?.setOnTouchListener(StampTouchListener(this, stamp))
    }

    class ScrollState {
        @JvmField var chatRoom: FirestoreChatRoomData? = null
        @JvmField var scrollType: String? = null
        @JvmField var firstVisiblePosition: Int = 0
        @JvmField var lastVisiblePosition: Int = 0
        @JvmField var itemCount: Int = 0
        @JvmField var topOffset: Int = 0
        @JvmField var updatedCount: Int = 0
        @JvmField var layoutChangeListener: View.OnLayoutChangeListener? = null
    }
}
