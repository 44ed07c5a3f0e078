/*
 * Gson-mapped contents of a retainer: market rack, crystal and bag lists, equipment, a single gil
 * item, a town code, past sales and a tax rate. It has no constructor or logic, so every field
 * stays null unless the JSON supplies it.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public final class RetainerInventory implements Serializable {

    @SerializedName("marketRack")
    public List<InventoryModels.BaseItem> marketRack;

    @SerializedName("crystal")
    public List<InventoryModels.BaseItem> crystal;

    /**
     * A single item, unlike the list-valued slots around it.
     */
    @SerializedName("gil")
    public InventoryModels.BaseItem gil;

    @SerializedName("town")
    public Integer town;

    @SerializedName("bag")
    public List<InventoryModels.BaseItem> bag;

    @SerializedName("equipment")
    public List<InventoryModels.BaseItem> equipment;

    /**
     * Uses the same record type as MarketItemHistory.history.
     */
    @SerializedName("salesHistory")
    public List<MarketItemHistory.MarketSaleRecord> salesHistory;

    @SerializedName("taxRate")
    public Integer taxRate;
}
