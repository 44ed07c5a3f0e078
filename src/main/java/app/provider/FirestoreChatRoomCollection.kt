package app.provider

class FirestoreChatRoomCollection(rid: String) : ChatRepository(rid) {
    /**
     * Only the collection name is overridden; everything else comes from ChatRepository.
     */
    override val collectionName: String = "fc-chatrooms"
}
