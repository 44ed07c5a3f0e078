/*
 * Turns chat records into a date-grouped list of GroupEntry rows for a message log. convertMessage
 * makes a Message from each record and fills member names into system messages. addToGroup files
 * each message under the localized label from formatDateLabel. Flattening then writes each group
 * as a dateline row from copyWithKey, followed by that group's messages. groups must be filled
 * before flattenGroups runs, and buildEntries clears both fields and then does the two steps in
 * that order.
 */
package app.model4

import android.content.Context
import app.chat.Message
import app.chat.data.FirestoreChatMessageData
import app.dto.AddressBookCharacterDto
import app.dto.encodeMessageArgs
import app.dto.parseMessageArgs
import app.dto.parseMessageArgsCids
import app.image.buildGroupLog
import com.quanefen.sight.common.util.ResourceUtil
import app.chat.MessageType
import app.util.StringUtils
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

open class MessageLogManager(
    val context: Context,
    val source: MessageSource?
) : Serializable {

    class GroupEntry(var message: Message, val key: String?) : Serializable

    /**
     * Looks up a member by cid for system message names.
     */
    interface MessageSource {
        fun findItem(cid: String): AddressBookCharacterDto?
    }

    /**
     * Insertion-ordered, so groups come out in the order their first message arrived.
     */
    var groups: MutableMap<String, MutableList<Message>> = LinkedHashMap()
    val entries = ArrayList<GroupEntry>()

    /**
     * Appends without clearing, so buildEntries clears entries first. messages[0] exists because
     * addToGroup never creates an empty group.
     */
    fun flattenGroups() {
        for ((key, messages) in groups) {
            entries.add(GroupEntry(copyWithKey(messages[0], key), key))
            if (messages.size > 0) {
                for (msg in messages) {
                    entries.add(GroupEntry(msg, key))
                }
            }
        }
    }

    /**
     * Compares year and day-of-year with now. With today as day 100, day 99 gives yesterday and
     * day 50 gives before yesterday, and any earlier year gives before this year. The resolved
     * text is the group key.
     */
    fun formatDateLabel(timestamp: Long): String {
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
        calendar.timeInMillis = timestamp
        val year = calendar.get(Calendar.YEAR)
        val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
        val key = when {
            year < currentYear -> "format_message_log_before_this_year"
            dayOfYear == currentDay -> "format_message_log_today"
            dayOfYear == currentDay - 1 -> "format_message_log_yesterday"
            else -> "format_message_log_before_yesterday"
        }
        return ResourceUtil.ResourceHelper.resolveTextWithDates(context, key, null, StringUtils.dateArgs(timestamp))
    }

    /**
     * Only SYSTEM messages change. Each cid in the args is looked up through source, and blocked
     * or blacklisted members show the masked name. Cids with no match are dropped. Names replace
     * the args only if one was found, and the text is then rebuilt from the subtype.
     */
    fun convertMessage(data: FirestoreChatMessageData): Message {
        var msg = data
        val type = MessageType.ChatRoomTypeLookup.fromString(data.message.type)
        if (type == MessageType.SYSTEM) {
            val cids = data.message.parseMessageArgsCids()
            val names = ArrayList<String>()
            for (cid in cids) {
                val member = source?.findItem(cid) ?: continue
                val displayName = if (member.isBlockedOrBlackList()) {
                    ResourceUtil.ResourceHelper.resolveString(context, "common_mask_character", null)
                } else {
                    member.characterName
                }
                names.add(displayName)
            }
            if (names.isNotEmpty()) {
                msg.message.encodeMessageArgs(names)
            }
            val m = msg.message
            m.text = buildGroupLog(m.subType, m.parseMessageArgs())
        }
        return Message(msg)
    }

    /**
     * Null records give an empty result, and empty records give one dateline for now. Otherwise
     * the result repeats the rows flattenGroups writes to entries.
     */
    fun buildEntries(records: List<FirestoreChatMessageData>?): ArrayList<GroupEntry> {
        groups.clear()
        entries.clear()
        val result = ArrayList<GroupEntry>()
        if (records != null) {
            if (records.isNotEmpty()) {
                for (record in records) {
                    addToGroup(convertMessage(record), groups)
                }
                flattenGroups()
                for ((key, messages) in groups) {
                    result.add(GroupEntry(copyWithKey(messages[0], key), key))
                    if (messages.size > 0) {
                        for (msg in messages) {
                            result.add(GroupEntry(msg, key))
                        }
                    }
                }
            } else {
                // an empty log still gets a date line for the current time
                val msg = Message()
                msg.createdAtMs = System.currentTimeMillis()
                addToGroup(msg, groups)
                for ((key, messages) in groups) {
                    result.add(GroupEntry(copyWithKey(messages[0], key), key))
                }
            }
        }
        return result
    }

    // replaces a message with the same uuid and cid in its date group, else appends it
    fun addToGroup(message: Message, groups: MutableMap<String, MutableList<Message>>) {
        val key = formatDateLabel(message.createdAtMs)
        if (!groups.containsKey(key)) {
            groups.put(key, arrayListOf(message))
        } else {
            val messages = groups[key]!!
            var found = false
            for (i in messages.indices) {
                val existing = messages[i]
                // A match keeps the old message's position; with no match, the new message goes
                // last.
                if (existing.uuid == message.uuid && existing.cid == message.cid) {
                    messages[i] = message
                    found = true
                    break
                }
            }
            if (!found) {
                messages.add(message)
            }
        }
    }

    /**
     * No grouping or datelines here, and groups and entries stay untouched. Each row is keyed by
     * its own label.
     */
    fun convertAll(records: ArrayList<FirestoreChatMessageData>): ArrayList<GroupEntry> {
        val entries = ArrayList<GroupEntry>()
        for (record in records) {
            val msg = convertMessage(record)
            entries.add(GroupEntry(msg, formatDateLabel(msg.createdAtMs)))
        }
        return entries
    }

    companion object {

        /**
         * Builds a group's dateline row: the text is the label and the time is the start of the
         * original's day. cid also takes myCid.
         */
        fun copyWithKey(original: Message, key: String): Message {
            val msg = Message(original.rid, original.myCid, original.myCid, key, startOfDay(original.createdAtMs))
            msg.rid = original.rid
            msg.cid = original.myCid
            msg.myCid = original.myCid
            msg.markAsDateline()
            msg.text = key
            msg.createdAtMs = startOfDay(original.createdAtMs)
            return msg
        }

        /**
         * Returns local midnight of the timestamp's day, or 0 for an earlier year or a parse
         * failure. For 14:30 on March 5 this year, it parses year/3/5 00:00:00.000.
         */
        fun startOfDay(timestampMs: Long): Long {
            val calendar = Calendar.getInstance()
            val currentYear = calendar.get(Calendar.YEAR)
            calendar.timeInMillis = timestampMs
            val year = calendar.get(Calendar.YEAR)
            // Adds 1 because Calendar months count from zero.
            val month = calendar.get(Calendar.MONTH) + 1
            val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
            val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS")
            if (year < currentYear) {
                return 0L
            }
            val dateStr = "$year/$month/$dayOfMonth 00:00:00.000"
            return try {
                dateFormat.parse(dateStr).time
            } catch (e: ParseException) {
                0L
            }
        }
    }
}
