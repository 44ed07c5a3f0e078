/*
 * Holds one chat row that Gson can read and write under the serialized names, built three ways:
 * empty, as a date separator row, or from a Firestore message and its reactions. The Firestore
 * constructor copies the message fields and derives the millisecond time from the nanosecond one.
 * It also wraps each reaction DTO in a Reaction, sets the count and leading tag from that list,
 * and appends the parsed message arguments. The helper methods read the reactions list, comparing
 * entries against myCid.
 */
package app.chat

import app.chat.data.FirestoreChatMessageData
import app.dto.FirestoreChatReactionDto
import app.dto.parseMessageArgs
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Message:Serializable {

    @SerializedName("uuid")var uuid:String         = ""
    @SerializedName("rid")var rid:String           = ""
    @SerializedName("cid")var cid:String           = ""
    @SerializedName("myCID")var myCid:String       = ""
    @SerializedName("type")var type:String         = ""
    @SerializedName("subType")var subType:String   = ""
    @SerializedName("text")var text:String         = ""

    //リアクション絵文字のタグ
    @SerializedName("reactionEmojiTag")
    var reactionEmojiTag:String = ""
    //リアクション
    @SerializedName("reactions")
    var reactions:ArrayList<Reaction> = arrayListOf()
    //メッセージの引数
    @SerializedName("messageArgs")
    var messageArgs:ArrayList<String> = arrayListOf()

    @SerializedName("createdAtMS")
    var createdAtMs:Long = 0
    @SerializedName("createdAtNS")
    var createdAtNs:Long = 0
    @SerializedName("updatedAtNS")
    var updatedAtNs:Long = 0
    @SerializedName("reactionUpdatedAtNS")
    var reactionUpdatedAtNs:Long = 0

    @SerializedName("reactionCount")
    var reactionCount:Int = 0

    @SerializedName("reactionAnimate")
    var isReactionAnimate:Boolean = false

    /** Sending this message failed; tapping its row sends it again. */
    var isFailure:Boolean = false

    constructor()

    /**
     * Builds a separator row typed "dateline" with the label as its text; uuid stays empty and
     * createdAtMs stays 0, so only createdAtNs orders it.
     */
    constructor(rid:String, cid:String, myCID:String, label:String, createdAtNS:Long) {
        this.rid        = rid
        this.cid        = cid
        this.myCid      = myCID
        this.type       = "dateline"
        this.text       = label
        this.createdAtNs = createdAtNS
    }

    constructor(messageData: FirestoreChatMessageData) {
        val message = messageData.message
        uuid = message.uuid
        rid = message.rid
        cid = message.cid
        myCid = message.myCID
        type = message.type
        subType = message.subType
        text = message.text

        createdAtNs = message.createdAtNS
        // Integer division by one million turns nanoseconds into milliseconds, e.g.
        // 1_700_000_000_123_456_789 ns gives 1_700_000_000_123 ms, dropping the sub-millisecond
        // part.
        createdAtMs = if(createdAtNs != 0L) {
            createdAtNs / 1_000_000
        } else {
            0
        }

        updatedAtNs = message.updatedAtNS
        reactionUpdatedAtNs = message.reactionUpdatedAtNS

        val reactions = messageData.reactions

        reactionCount = reactions.size
        // Takes the tag of the first reaction in list order; an empty list gives "".
        reactionEmojiTag = reactions.firstOrNull()?.emojiTag ?: ""
        isReactionAnimate = false
        // Appends to the field's list, which starts empty for a fresh instance, so the order
        // matches the DTO list.
        for(reaction in reactions) {
            this.reactions.add(Reaction(reaction))
        }

                messageData.message.parseMessageArgs().let {
            messageArgs.addAll(it)
        }
    }

    /**
     * Keeps each cid once in order of first appearance, e.g. reactions from A, B, A give [A, B];
     * each contains check scans the result so far.
     */
    fun getDistinctCids():ArrayList<String> {
        return ArrayList<String>().apply {
            for(entry in reactions) {
                if(!contains(entry.cid)) {
                    this.add(entry.cid)
                }
            }
        }
    }

    //特定のリアクションを自分がしているかを返す
    fun hasMyReaction(emojiTag:String):Boolean {
        // True only when one entry has both myCid as its cid and the given tag, so the same tag
        // from another user does not count.
        return reactions.any {
            it.cid == myCid && it.emojiTag == emojiTag
        }
    }

    //対象のメッセージがDatelineであることを位置付ける
    fun markAsDateline() {
        this.type = "dateline"
    }

    /**
     * Copy of one reaction DTO, keeping its cid, tag and timestamp.
     */
    class Reaction:Serializable {
        @SerializedName("cid")
        var cid:String
        @SerializedName("emojiTag")
        var emojiTag:String
        @SerializedName("timeStamp")
        var timeStamp:Long

        constructor(reaction: FirestoreChatReactionDto) {
            this.cid = reaction.cid
            this.emojiTag = reaction.emojiTag
            this.timeStamp = reaction.timestamp
        }
    }
}
