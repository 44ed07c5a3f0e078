package app.model4;

import json.JsonKey;

public final class QuoteChatMessage extends ChatMessage {
    @JsonKey("quoteCid")
    public String quoteCid;
    @JsonKey("quoteSeqNum")
    public int quoteSeqNum;

    /**
     * The quoted sequence number comes first; cid and text go to ChatMessage.
     */
    public QuoteChatMessage(int quoteSeqNum, String cid, String text, String quoteCid) {
        super(cid, text);
        this.quoteCid = quoteCid;
        this.quoteSeqNum = quoteSeqNum;
    }
}
