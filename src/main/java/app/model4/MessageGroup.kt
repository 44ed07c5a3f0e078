/*
 * Serializable group with a kind, a title and a growable entry list.
 */
package app.model4

import java.io.Serializable

class MessageGroup(
        val kind: Int = 0, var title: String = ""
) : Serializable {
    val entries = ArrayList<MessageEntry>()
}
