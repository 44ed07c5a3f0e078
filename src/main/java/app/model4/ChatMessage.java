/*
 * Base chat payload of a cid and text under the same JSON names; the no-argument form starts both
 * as empty strings, not null.
 */
package app.model4;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatMessage implements Serializable {
    @SerializedName("cid")
    public String cid;

    @SerializedName("text")
    public String text;

    public ChatMessage(String cid, String text) {
        this.cid = cid;
        this.text = text;
    }

    public ChatMessage() {
        this.cid = "";
        this.text = "";
    }
}
