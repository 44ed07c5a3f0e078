/*
 * Wraps one inventory base item under the item key for JSON binding.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ItemWrapper implements Serializable {

    @SerializedName("item")
    public InventoryModels.BaseItem item;
}
