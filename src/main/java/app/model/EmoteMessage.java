package app.model;

import ca.b_2;
import java.io.Serializable;

/**
 * emoteId and createdAt are primitives and never null; the constructor takes them first, before
 * the strings.
 */
public final class EmoteMessage implements Serializable {

    @b_2("cid")
    public String cid;

    @b_2("name")
    public String name;

    @b_2("world")
    public String world;

    @b_2("emoteId")
    public int emoteId;

    @b_2("text")
    public String text;

    @b_2("createdAt")
    public long createdAt;

    public EmoteMessage(int emoteId, long createdAt, String cid, String name, String world, String text) {
        this.cid = cid;
        this.name = name;
        this.world = world;
        this.emoteId = emoteId;
        this.text = text;
        this.createdAt = createdAt;
    }

}
