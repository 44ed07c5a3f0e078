/*
 * Chat message that also names a quoted message by cid and sequence number; the constructor takes
 * quoteSeqNum first, then cid, text and quoteCid.
 */
package app.model4;

import com.google.gson.annotations.SerializedName;

public final class QuoteChatMessage extends ChatMessage {
    @SerializedName("quoteCid")
    public String quoteCid;
    @SerializedName("quoteSeqNum")
    public int quoteSeqNum;

    public QuoteChatMessage(int quoteSeqNum, String cid, String text, String quoteCid) {
        super(cid, text);
        this.quoteCid = quoteCid;
        this.quoteSeqNum = quoteSeqNum;
    }
}
