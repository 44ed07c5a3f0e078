package app.model;

import json.JsonKey;

import java.io.Serializable;

/**
 * Wraps a single BaseItem read from the item key.
 */
public final class ItemWrapper implements Serializable {

    @JsonKey("item")
    public InventoryModels.BaseItem item;
}
