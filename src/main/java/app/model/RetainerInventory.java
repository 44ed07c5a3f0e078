package app.model;

import ca.b_2;
import java.io.Serializable;
import java.util.List;

/**
 * gil is a single item, not a list; town and taxRate are boxed and may be null.
 */
public final class RetainerInventory implements Serializable {

    @b_2("marketRack")
    public List<InventoryModels.BaseItem> marketRack;

    @b_2("crystal")
    public List<InventoryModels.BaseItem> crystal;

    @b_2("gil")
    public InventoryModels.BaseItem gil;

    @b_2("town")
    public Integer town;

    @b_2("bag")
    public List<InventoryModels.BaseItem> bag;

    @b_2("equipment")
    public List<InventoryModels.BaseItem> equipment;

    @b_2("salesHistory")
    public List<MarketItemHistory.MarketSaleRecord> salesHistory;

    @b_2("taxRate")
    public Integer taxRate;
}
