/*
 * A Gson-mapped record of one emote: who sent it (cid, name, world), which emote (emoteId), its
 * text and a creation time.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public final class EmoteMessage implements Serializable {

    @SerializedName("cid")
    public String cid;

    @SerializedName("name")
    public String name;

    @SerializedName("world")
    public String world;

    @SerializedName("emoteId")
    public int emoteId;

    @SerializedName("text")
    public String text;

    @SerializedName("createdAt")
    public long createdAt;

    /**
     * The two primitive values come first in the arguments, unlike the field order. A call that
     * swaps the String arguments still compiles, so check their order.
     */
    public EmoteMessage(int emoteId, long createdAt, String cid, String name, String world, String text) {
        this.cid = cid;
        this.name = name;
        this.world = world;
        this.emoteId = emoteId;
        this.text = text;
        this.createdAt = createdAt;
    }

}
