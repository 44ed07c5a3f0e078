package app.model4

/**
 * The ways a schedule can be shared, by the value a share option carries (StartupDownloadState.progress,
 * a row's type): ordinal and value are the same number.
 */
object ItemStatusHolder {

    enum class ItemStatus(val value: Int) {
        /** No share chosen yet. */
        None(0),
        /** Section of the chat rooms the schedule is already shared to. */
        CurrentChatRooms(1),
        /** Section of the other chat rooms. */
        ChatRooms(2),
        DoNotShare(3),
        /** The talk (tell) room with one partner. */
        CurrentSns(4),
        /** A new group room. */
        NewGroup(5),
        /** An existing chat room, named by its resource id. */
        NormalRoom(6);

        companion object {
            /** The same shares under the names the schedule screens use. */
            val ITEM_STATUS_CHAT = CurrentSns
            val ITEM_STATUS_HOME_WORLD_FC_ROOM_LEADER = NewGroup
            val ITEM_STATUS_RECRUITED = NormalRoom
            val DOWNLOADED = CurrentSns
            val ADDED = NewGroup
            val PROGRESS = NormalRoom

            /** Any value not listed gives None. */
            fun fromValue(value: Int): ItemStatus = entries.firstOrNull { it.value == value } ?: None

            fun fromProgress(progress: Int): ItemStatus = fromValue(progress)
        }
    }

    fun fromValue(value: Int): ItemStatus = ItemStatus.fromValue(value)
}
