package app.model;

import json.JsonKey;

import java.io.Serializable;
import java.util.List;

/**
 * Same icon fields as ItemDetail, but entries arrive under the entriesHq key.
 */
public final class ItemEntriesHq implements Serializable {

    @JsonKey("eorzeadbItemId")
    public String eorzeaDbItemId;

    @JsonKey("iconHq")
    public String iconHq;

    @JsonKey("icon")
    public String icon;

    @JsonKey("entriesHq")
    public List<ItemDetail.ItemEntry> entriesHq;
}
