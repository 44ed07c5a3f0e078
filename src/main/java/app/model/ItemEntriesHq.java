/*
 * Mirrors the item id and icon fields of ItemDetail but reads its listing from the entriesHq key.
 * Each element reuses ItemDetail.ItemEntry.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class ItemEntriesHq implements Serializable {

    @SerializedName("eorzeadbItemId")
    public String eorzeaDbItemId;

    @SerializedName("iconHq")
    public String iconHq;

    @SerializedName("icon")
    public String icon;

    @SerializedName("entriesHq")
    public List<ItemDetail.ItemEntry> entriesHq;
}
