package app.provider

class FirestoreChatRoomCollection(rid: String) : ChatDataSource(rid) {
    /**
     * Only the collection name is overridden; everything else comes from ChatDataSource.
     */
    override val collectionName: String = "fc-chatrooms"
}
