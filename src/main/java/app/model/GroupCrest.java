package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An immutable-reference crest value: every field is final and set once by the constructor, though
 * the CidNumber it points to is not copied.
 */
public final class GroupCrest implements Serializable {

    @SerializedName("name")
    public final String name;

    @SerializedName("icon")
    public final CidNumber icon;

    /**
     * Boxed Integer, so a crest may carry no background (null), unlike a primitive int.
     */
    @SerializedName("background")
    public final Integer background;

    public GroupCrest(String name, CidNumber icon, Integer background) {
        this.name = name;
        this.icon = icon;
        this.background = background;
    }
}
