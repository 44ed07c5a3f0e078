/*
 * Adds a list of string ids to the inherited notification setting.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class IdListResponse extends NotificationSetting {

    @SerializedName("idList")
    public List<String> idList;

    /**
     * Passes null for both inherited constructor arguments, so only idList carries data here.
     */
    protected IdListResponse() {
        super(null, null);
    }
}
