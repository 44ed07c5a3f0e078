/*
 * Gson-mapped sale history for one item, with its id, two icon strings and a list of sale records.
 * ExtendedHistoryEntry pairs a sale record with an ItemConfig, copying the record's seven fields
 * through the MarketSaleRecord constructor. RetainerInventory reuses MarketSaleRecord for its own
 * sales list.
 */
package app.model;

import app.model2.ItemConfig;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public final class MarketItemHistory implements Serializable {

    @SerializedName("eorzeadbItemId")
    public String eorzeadbItemId;

    @SerializedName("icon")
    public String icon;

    @SerializedName("iconHq")
    public String iconHq;

    /**
     * May be null or empty when the JSON has no history; nothing here supplies a default list.
     */
    @SerializedName("history")
    public List<MarketSaleRecord> history;

    /**
     * A sale record that also holds the ItemConfig it came from. It is built from an existing
     * record, not parsed from JSON by this code.
     */
    public static final class ExtendedHistoryEntry extends MarketSaleRecord {

        public final ItemConfig source;

        /**
         * Copies each field of record into the new object in the order MarketSaleRecord's
         * constructor expects. The boxed values are shared, but reassigning a field on one object
         * later does not change the other. A null record throws a NullPointerException on the
         * first field read.
         */
        public ExtendedHistoryEntry(ItemConfig source, MarketSaleRecord record) {
            super(
                    record.catalogId,
                    record.stack,
                    record.hq,
                    record.icon,
                    record.sellPrice,
                    record.buyCharacterName,
                    record.buyRealDate
            );
            this.source = source;
        }

    }

    /**
     * Not final, so ExtendedHistoryEntry can extend it. All fields are boxed, so any of them may
     * be null.
     */
    public static class MarketSaleRecord implements Serializable {

        @SerializedName("catalogId")
        public Integer catalogId;

        @SerializedName("hq")
        public Integer hq;

        @SerializedName("icon")
        public String icon;

        @SerializedName("stack")
        public Integer stack;

        @SerializedName("sellPrice")
        public Integer sellPrice;

        @SerializedName("buyCharacterName")
        public String buyCharacterName;

        @SerializedName("buyRealDate")
        public Long buyRealDate;

        /**
         * The argument order (catalogId, stack, hq, icon, ...) differs from the field declaration
         * order, where hq comes before stack. Both are Integer, so swapping them compiles
         * silently.
         */
        public MarketSaleRecord(Integer catalogId, Integer stack, Integer hq, String icon, Integer sellPrice, String buyCharacterName, Long buyRealDate) {
            this.catalogId = catalogId;
            this.stack = stack;
            this.hq = hq;
            this.icon = icon;
            this.sellPrice = sellPrice;
            this.buyCharacterName = buyCharacterName;
            this.buyRealDate = buyRealDate;
        }

    }

}
