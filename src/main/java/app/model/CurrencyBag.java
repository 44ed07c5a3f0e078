/*
 * Bundles a bag item, a crystal item and a gil amount with a merged flag. The flag is a primitive,
 * so it reads false when not set.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class CurrencyBag implements Serializable {

    @SerializedName("merged")
    public boolean merged;

    @SerializedName("bag")
    public InventoryModels.BaseItem bag;

    @SerializedName("crystal")
    public InventoryModels.BaseItem crystal;

    @SerializedName("gil")
    public Integer gil;
}
