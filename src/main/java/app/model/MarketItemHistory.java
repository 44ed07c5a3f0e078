package app.model;

import app.model2.ItemConfig;
import ca.b_2;
import java.io.Serializable;
import java.util.List;

public final class MarketItemHistory implements Serializable {

    @b_2("eorzeadbItemId")
    public String eorzeadbItemId;

    @b_2("icon")
    public String icon;

    @b_2("iconHq")
    public String iconHq;

    @b_2("history")
    public List<MarketSaleRecord> history;

    /**
     * Pairs a sale record with the ItemConfig it was looked up from.
     */
    public static final class ExtendedHistoryEntry extends MarketSaleRecord {

        public final ItemConfig source;

        public ExtendedHistoryEntry(ItemConfig source, MarketSaleRecord record) {
            // The super constructor takes stack before hq, which is not field order. Values are
            // copied here, so later changes to record do not reach this entry.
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
     * Not final, so ExtendedHistoryEntry can extend it; all fields are boxed and may be null.
     */
    public static class MarketSaleRecord implements Serializable {

        @b_2("catalogId")
        public Integer catalogId;

        @b_2("hq")
        public Integer hq;

        @b_2("icon")
        public String icon;

        @b_2("stack")
        public Integer stack;

        @b_2("sellPrice")
        public Integer sellPrice;

        @b_2("buyCharacterName")
        public String buyCharacterName;

        @b_2("buyRealDate")
        public Long buyRealDate;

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
