/*
 * A fragment that lists chat rooms, split into an fc section, a general chat section and a
 * hidden-rooms area. onCreate builds the list adapter from whatever adapterListener holds at that
 * moment, and onCreateView only inflates the layout. onStart does the rest: it looks up the views,
 * attaches the adapter to the recycler, inflates the fc and warning rows, and restores each
 * section's open or closed state from saved settings. It also adds the hidden-rooms row once, then
 * calls onReady. The public view fields are filled during onStart, so callers should read them
 * only after onReady fires.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.chat.data.ChatRoomEntry
import app.home.ChatRoomListViewModel
import app.listeners.MiscUtils
import app.listeners.ViewClickDispatcher
import app.model.CharacterProfile.CharacterSummary
import app.ui.adapter.ChatRoomListAdapter
import app.ui.adapter.ChatRoomListAdapter.ChatRoomListListener
import app.ui.adapter.ClickHandler
import app.ui2.ChatRoomMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.NetworkStatusAlert
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.SettingUtil
import com.google.android.material.imageview.ShapeableImageView
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ChatRoomListFragment : Fragment() {
    /**
     * Stays null if onCreate ran without a context; in that case the recycler gets no adapter and
     * showChatRoomMenu returns at once.
     */
    var chatRoomAdapter: ChatRoomListAdapter? = null
    var roomRecycler: RecyclerView? = null
    var chatScroll: NestedScrollView? = null
    var listener2: Listener2? = null
    /**
     * Read only once, in onCreate, as the adapter's constructor argument, so it must be assigned
     * before onCreate to reach the adapter.
     */
    var adapterListener: ChatRoomListListener? = null
    var warning: Warning? = null
    var loadingIcon: LoadingIcon? = null
    var roomMenuCallback: CharacterSummary? = null

    var fcChatList: LinearLayout? = null//fc聊天列表


    var fcRow: View? = null
    var warningRow: View? = null
    var hiddenRoomsRow: View? = null

    var fcSection:LinearLayout?=null
    var chatSection:LinearLayout?=null
    var hiddenRooms:LinearLayout?=null

    var crestBase: ShapeableImageView? = null//fc信息文件夹里的icon
    var crestFrame: ShapeableImageView? = null
    var crestSymbol: ShapeableImageView? = null
    var roomName: TextView? = null
    var lastChat: TextView? = null
    var lastChatTime: TextView? = null
    var unreadCount: TextView? = null
    var nextIcon: QUANEFENAppIcon? = null
    /**
     * Invoked at the end of every onStart that gets past the context check, so it can fire each
     * time the fragment is started again.
     */
    var onReady: (()->Unit)? = null

    /**
     * Scoped to the host activity, so every fragment in that activity using activityViewModels
     * gets this same instance.
     */
    val viewModel: ChatRoomListViewModel by activityViewModels()
    interface Listener2 {
         fun onRoomSelected(roomId: String)
        fun onRoomAction(roomId: String, action: String, extra: String?)
        fun onSectionToggled(open: Boolean)
        fun onHiddenRoomsRequested()
    }

    companion object {
        const val DEFAULT_STATE = 0

        // collapsed: shows the slide-down icon and hides the section's list
        @JvmStatic
        fun toggleSection(collapsed: Boolean, icon: TextView, target: LinearLayout?) {
            // A true collapsed flag sets the slide-down icon and hides target with GONE; a null
            // target only updates the icon.
            icon.setText(if (collapsed) R.string.ICON_app_action_slidedown else R.string.ICON_app_action_slideup)
            target?.visibility = if (collapsed) View.GONE else View.VISIBLE
        }
    }


    fun showChatRoomMenu(chatRoom: ChatRoomEntry?, chatRoomMenu: ChatRoomMenu) {
        val adapter = chatRoomAdapter ?: return
        // chatRoom must be non-null because of the forced unwrap. If the adapter has no listener,
        // the member lookup yields null and the menu is updated with null.
        val addressBookCharacterDto = adapter.listener?.findMember(chatRoom!!.room.talkMemberCID)
        chatRoomMenu.updateMenuVisibility(chatRoom!!, addressBookCharacterDto)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context=context
        if(context!=null){
            chatRoomAdapter= ChatRoomListAdapter(context,adapterListener)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_chat_room_list, container, false)
    }


    override fun onStart() {
        super.onStart()

        // If the fragment has no context, no view is bound and onReady is not called.
        val context = context ?: return
        loadingIcon = view?.findViewById(R.id.progress_bar)
        roomRecycler=view?.findViewById(R.id.fragment_recycler_chat_room_list)
        roomRecycler?.let { MiscUtils.setLinearLayoutManager(RecyclerView.VERTICAL, it) }
        // Reassigned on each start; this points at the same adapter instance built in onCreate.
        roomRecycler?.adapter=chatRoomAdapter
        roomRecycler?.isFocusable = false
        chatScroll= view?.findViewById(R.id.layout_chat_scroll)
        val llRefresh = view?.findViewById<RelativeLayout>(R.id.refresh)
        warning= view?.findViewById(R.id.warning)
        val networkStatusAlert = view?.findViewById<NetworkStatusAlert>(R.id.alert_network_status)
        fcSection= view?.findViewById(R.id.layout_fc_chat_section)
        chatSection= view?.findViewById(R.id.layout_chat_section)
        hiddenRooms= view?.findViewById(R.id.layout_hidden_rooms)
        fcChatList= view?.findViewById(R.id.layout_fc_chat_list)
        // Inflated without a parent, so the row root's layout_* attributes are not applied until
        // it is added somewhere.
        fcRow = LayoutInflater.from(context).inflate(R.layout.row_chat_room_list_fc, null)
        warningRow = LayoutInflater.from(context).inflate(R.layout.row_warning, null)

        (warningRow?.findViewById<View>(R.id.txt_warning) as QUANEFENTextView).setText(R.string.blank_message_fc_empty)
        crestBase = fcRow?.findViewById(R.id.img_fc_crest_base)
        crestFrame = fcRow?.findViewById(R.id.img_fc_crest_frame)
        crestSymbol = fcRow?.findViewById(R.id.img_fc_crest_symbol)
        roomName = fcRow?.findViewById(R.id.txt_chat_room_name)
        lastChat =  fcRow?.findViewById(R.id.txt_last_chat)
        lastChatTime =  fcRow?.findViewById<TextView>(R.id.txt_last_chat_time)
        unreadCount =  fcRow?.findViewById(R.id.txt_unread_messages_count)


        nextIcon =  fcRow?.findViewById(R.id.icon_action_next)
        val fcTitle = fcSection?.findViewById<View>(R.id.txt_section_name) as? QUANEFENTextView
        fcTitle?.setText(R.string.c011_header_fc)
        val fcIcon = fcSection?.findViewById<TextView>(R.id.icon_slide)
        if (fcIcon != null) {
            // The click handler and the restored state are set up only when the section has an
            // icon_slide view.
            fcSection?.setOnClickListener(ClickHandler(7, this, fcIcon))
            // The stored flag means open and defaults to true, so toggleSection gets its inverse.
            // For example, a stored false becomes collapsed = true: the slide-down icon shows and
            // fcChatList becomes GONE.
            val open1 = SettingUtil.getBoolean2("is_open_section_fc", true)
            toggleSection(!open1, fcIcon, fcChatList)
        }
        val chatTitle =  chatSection?.findViewById<View>(R.id.txt_section_name) as? QUANEFENTextView
        chatTitle?.setText(R.string.c011_header_default)
        val chatIcon =  chatSection?.findViewById<TextView>(R.id.icon_slide)
        val chatList = view?.findViewById<LinearLayout>(R.id.layout_chat_list)
        if (chatIcon != null) {
            // This handler class is app.listeners.ClickHandler, not the imported
            // app.ui.adapter.ClickHandler used for the fc section, and it is also given the chat
            // list.
            chatSection?.setOnClickListener(
               app.listeners.ClickHandler(6, this, chatIcon, chatList)
            )
            val open = SettingUtil.getBoolean2("is_open_section_chat", true)
            toggleSection(!open, chatIcon, chatList)
        }
        // Checking the child count stops later onStart calls from adding a second hidden-rooms
        // row.
        if (hiddenRooms != null && hiddenRooms!!.childCount == 0) {
            hiddenRoomsRow = LayoutInflater.from(requireContext()).inflate(R.layout.row_chat_room_list_hide, null)
            val temp =
                hiddenRoomsRow?.findViewById<RoundedCornersLinearLayout>(R.id.button_temp_visible)
            if (temp != null) {
                temp.setOnClickListener(
                   ViewClickDispatcher(this, 24)
                )
                // The row is added only when it contains button_temp_visible; otherwise nothing is
                // added, so the next start inflates it again.
                hiddenRooms!!.addView(hiddenRoomsRow)
            }
        }
        onReady?.invoke()
    }

}
