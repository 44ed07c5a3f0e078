package app.model;

import json.JsonKey;

import java.io.Serializable;

/**
 * Holds one recycled item: the deleted item id and its update time.
 */
public final class RecycleInfo implements Serializable {

    public static final class RecycledItem implements Serializable {

        @JsonKey("deletedItemId")
        public String deletedItemId;

        @JsonKey("updatedTime")
        public Long updatedTime;
    }

    @JsonKey("recycle")
    public RecycledItem recycle;
}
