package app.provider

class FirestoreChatRoomCollection(rid: String) : FirestoreChatRepository(rid) {
    /**
     * Only the collection name is overridden; everything else comes from FirestoreChatRepository.
     */
    override val collectionName: String = "fc-chatrooms"
}
