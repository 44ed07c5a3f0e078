/*
 * Wraps one recycled item record, giving the id of the deleted item and the time it was updated.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class RecycleInfo implements Serializable {

    public static final class RecycledItem implements Serializable {

        @SerializedName("deletedItemId")
        public String deletedItemId;

        @SerializedName("updatedTime")
        public Long updatedTime;
    }

    @SerializedName("recycle")
    public RecycledItem recycle;
}
