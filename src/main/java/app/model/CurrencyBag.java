package app.model;

import json.JsonKey;

import java.io.Serializable;

/**
 * Bag and crystal items plus a gil count and a merged flag.
 */
public final class CurrencyBag implements Serializable {

    @JsonKey("merged")
    public boolean merged;

    @JsonKey("bag")
    public InventoryModels.BaseItem bag;

    @JsonKey("crystal")
    public InventoryModels.BaseItem crystal;

    @JsonKey("gil")
    public Integer gil;
}
