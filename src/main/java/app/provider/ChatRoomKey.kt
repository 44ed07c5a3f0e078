/*
 * Reports the fixed key "fc-chatroom" as its uid, whatever name is passed.
 */
package app.provider

class ChatRoomKey(name: String) : FirestoreSession(name) {
    val key: String

    init {
        key = "fc-chatroom"
    }

    override fun getUid(): String {
        return key
    }
}
