/*
 * Chat data source for a room id that reads the "chatrooms" collection.
 */
package app.provider

class ChatroomsEndpoint(
    rid: String
): ChatDataSource(rid) {
    companion object {
        private const val path = "chatrooms"
    }

    override val collectionName: String
        get() = path
}
