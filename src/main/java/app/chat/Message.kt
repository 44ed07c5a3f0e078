package app.chat

import app.chat.data.FirestoreChatMessageData
import app.dto.FirestoreChatReactionDto
import app.dto.parseMessageArgs
import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Serializable, so every field type, including the nested Reaction, must stay serializable too.
 */
class Message:Serializable {

    @b_2("uuid")var uuid:String         = ""
    @b_2("rid")var rid:String           = ""
    @b_2("cid")var cid:String           = ""
    @b_2("myCID")var myCid:String       = ""
    @b_2("type")var type:String         = ""
    @b_2("subType")var subType:String   = ""
    @b_2("text")var text:String         = ""

    //リアクション絵文字のタグ
    @b_2("reactionEmojiTag")
    var reactionEmojiTag:String = ""
    //リアクション
    @b_2("reactions")
    var reactions:ArrayList<Reaction> = arrayListOf()
    //メッセージの引数
    @b_2("messageArgs")
    var messageArgs:ArrayList<String> = arrayListOf()

    @b_2("createdAtMS")
    var createdAtMs:Long = 0
    @b_2("createdAtNS")
    var createdAtNs:Long = 0
    @b_2("updatedAtNS")
    var updatedAtNs:Long = 0
    @b_2("reactionUpdatedAtNS")
    var reactionUpdatedAtNs:Long = 0

    @b_2("reactionCount")
    var reactionCount:Int = 0

    @b_2("reactionAnimate")
    var isReactionAnimate:Boolean = false

    /** Sending this message failed; tapping its row sends it again. */
    var isFailure:Boolean = false

    constructor()

    /**
     * Builds a dateline row; uuid stays empty and createdAtMs stays 0 because only the nanosecond
     * time is set.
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
        // Integer division truncates, e.g. 5_250_000 ns gives 5 ms; zero stays zero.
        createdAtMs = if(createdAtNs != 0L) {
            createdAtNs / 1_000_000
        } else {
            0
        }

        updatedAtNs = message.updatedAtNS
        reactionUpdatedAtNs = message.reactionUpdatedAtNS

        val reactions = messageData.reactions

        // Counts every reaction entry, so one cid reacting twice adds two.
        reactionCount = reactions.size
        // Shows the first reaction's tag, or empty when there are none.
        reactionEmojiTag = reactions.firstOrNull()?.emojiTag ?: ""
        isReactionAnimate = false
        for(reaction in reactions) {
            this.reactions.add(Reaction(reaction))
        }

                messageData.message.parseMessageArgs().let {
            messageArgs.addAll(it)
        }
    }

    /**
     * Keeps each cid once, in order of its first appearance.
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
        // False when reactions is empty.
        return reactions.any {
            it.cid == myCid && it.emojiTag == emojiTag
        }
    }

    //対象のメッセージがDatelineであることを位置付ける
    fun markAsDateline() {
        this.type = "dateline"
    }

    class Reaction:Serializable {
        @b_2("cid")
        var cid:String
        @b_2("emojiTag")
        var emojiTag:String
        @b_2("timeStamp")
        var timeStamp:Long

        constructor(reaction: FirestoreChatReactionDto) {
            this.cid = reaction.cid
            this.emojiTag = reaction.emojiTag
            this.timeStamp = reaction.timestamp
        }
    }
}
