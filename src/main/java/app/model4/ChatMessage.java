package app.model4;

import json.JsonKey;

import java.io.Serializable;

public class ChatMessage implements Serializable {
    @JsonKey("cid")
    public String cid;

    @JsonKey("text")
    public String text;

    public ChatMessage(String cid, String text) {
        this.cid = cid;
        this.text = text;
    }

    /**
     * Both fields default to empty strings rather than null.
     */
    public ChatMessage() {
        this.cid = "";
        this.text = "";
    }
}
