/*
 * The payload for type 1, subtype 107; on top of CidEntity it adds a name and a target character's
 * id and name.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class TargetedChatData extends CidEntity {

    @SerializedName("name")
    public String name;

    @SerializedName("targetCid")
    public String targetCid;

    @SerializedName("targetName")
    public String targetName;
}
