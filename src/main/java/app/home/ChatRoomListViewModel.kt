/*
 * Keeps LiveData for the home chat list in step with AppState by registering as its single
 * listener on creation and clearing that slot in onCleared. Each callback starts a coroutine on
 * viewModelScope that reads AppState's current data: the profile state, the talk and group rooms,
 * or the FC rooms. Before the rooms are published, SYSTEM last messages have their mention
 * arguments rewritten in place with character names, or a mask string, resolved through
 * findEntryById. The talk and group list is published as rooms with a positive updatedAtNS, then
 * pinned, then ordinary rooms. Hidden rooms are appended only while isRefreshing is set; otherwise
 * they are only counted in pendingCount.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.chat.data.ChatRoomEntry
import app.chat.data.FcData
import app.dto.FirestoreChatMessageDto
import app.dto.encodeMessageArgs
import app.dto.parseMessageArgsCids
import app.provider.AppState
import app.provider.ProviderListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import app.enums.ChatRoomStatus
import app.chat.MessageType
import kotlinx.coroutines.launch

class ChatRoomListViewModel : AddressBookViewModel2(), ProviderListener {
    val chatRooms: MutableLiveData<List<ChatRoomEntry>> = MutableLiveData()
    var pendingCount : Int = 0

    /** The room sync's progress reached the list. */
    override fun onComplete() = notifyTalkGroupProgressStatus()

    /** The synced talk and group rooms changed. */
    override fun onStart() = notifyCacheChatRoomDatas()

    /** The synced FC rooms changed. */
    override fun onCancel() = notifyCacheFcChatRoomDatas()

    fun notifyTalkGroupProgressStatus() {
        viewModelScope.launch {
            val state = AppState.getInstance().state
            profileState.value = state
        }
    }

    fun notifyCacheChatRoomDatas() {
        viewModelScope.launch {
            val state: AppState = AppState.getInstance()
            val chatRooms = state.chatRooms

            // Sorts newest updatedAtNS first and breaks ties by the newest last-message
            // createdAtNS.
            val comparator = SortKeyComparator(UpdateTimeComparator())

            // 最終メッセージのメンション名を埋める
            chatRooms.map { entry ->
                entry.currentMessage?.message?.also { fillChatRoomMembers(it) }
            }

            // Every room with updatedAtNS above 0 lands here whatever its display status, and the
            // status buckets below only take rooms at 0 or below; a HIDDEN room with updatedAtNS 5
            // is therefore listed here and not counted in pendingCount.
            val sorted = chatRooms
                .filter { it.room.updatedAtNS > 0 }
                .sortedWith(comparator)
            val pinned = chatRooms.filter {
                it.room.getDisplayStatus() == ChatRoomStatus.PINNED && it.room.updatedAtNS <= 0
            }.sortedWith(comparator)
            val none = chatRooms.filter {
                it.room.getDisplayStatus() == ChatRoomStatus.NONE && it.room.updatedAtNS <= 0
            }.sortedWith(comparator)
            val hidden = chatRooms.filter {
                it.room.getDisplayStatus() == ChatRoomStatus.HIDDEN && it.room.updatedAtNS <= 0
            }.sortedWith(comparator)

            val result = ArrayList<ChatRoomEntry>().apply {
                sorted.forEach(::add)
                pinned.forEach(::add)
                none.forEach(::add)
            }

            // isRefreshing is read when the coroutine runs. If it is false, hidden rooms are
            // withheld and only counted. If it is true, they are appended last and the count drops
            // to 0.
            if (!isRefreshing) {
                pendingCount = hidden.size
            } else {
                pendingCount = 0
                hidden.forEach { entry ->
                    result.add(entry)
                }
            }

            // The qualifier targets the LiveData property, because the local val chatRooms shadows
            // it.
            this@ChatRoomListViewModel.chatRooms.value = result
        }
    }

    var isRefreshing : Boolean = false
    override fun onCleared() {
        super.onCleared()
        // Empties AppState's single listener slot so callbacks stop reaching this cleared view
        // model.
        AppState.getInstance().listener = null
    }

    init {
        // Each new instance overwrites the slot, so only the most recently created one receives
        // callbacks.
        AppState.getInstance().listener = this
    }

    val favoriteLists = MutableLiveData<List<FcData>>()
    val profileState = MutableLiveData<AppState.ProfileState>()

    /**
     * Messages are filled in place on the same list that is then published, so observers see the
     * rewritten arguments.
     */
    fun notifyCacheFcChatRoomDatas() {
        viewModelScope.launch {
            // 1. ここで AppState から「現在の最新データ」を取得する
            val fcChatRoomMap = AppState.getInstance().fcChatRooms

            // 2. 最新データを使って中身を詰める
            fcChatRoomMap.forEach { item ->
                val lastFirestoreMessage = item.fcChatRoomListData?.currentMessage?.message ?: return@forEach
                fillChatRoomMembers(lastFirestoreMessage)
            }

            // 3. 最新データをLiveDataに反映させる
            favoriteLists.value = fcChatRoomMap
        }
    }

    /**
     * Only SYSTEM messages are touched. Each cid is resolved, and unknown cids are skipped. For
     * cids a, b and c, where b is unknown and c is blocked, the arguments become a's name followed
     * by the mask string. They are left as they are when no cid resolves.
     */
    private fun fillChatRoomMembers(message: FirestoreChatMessageDto) {
        val type = MessageType.fromString(message.type)

        if (type == MessageType.SYSTEM) {
            val mentions = mutableListOf<String>()
            message.parseMessageArgsCids().forEach { cid ->
                findEntryById(cid)?.let { entry ->
                    if (!entry.isBlockedOrBlackList()) {
                        mentions += entry.characterName
                    } else {
                        mentions += ResourceUtil.resolveString(SightApplication.instance,
                            "common_mask_character", null)
                    }
                }
            }
            if (mentions.isNotEmpty()) {
                message.encodeMessageArgs(ArrayList(mentions))
            }
        }
    }
}
