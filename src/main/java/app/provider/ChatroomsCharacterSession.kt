/*
 * Session subclass whose getUid returns the fixed "chatrooms" path, not the uid given to the
 * superclass.
 */
package app.provider

class ChatroomsCharacterSession(uid: String) : FirestoreSession(uid){

    private val path = "chatrooms"

    override fun getUid(): String {
        return path
    }

}
