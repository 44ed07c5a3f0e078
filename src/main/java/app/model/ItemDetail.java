/*
 * Models an item's detail record: the item id and icons, plus a list of ItemEntry listings bound
 * from JSON. EntryPair joins one entry to an item config, a name, a label, materia links and stain
 * slots for display, and answers whether a stain slot holds a real value. ItemEntry turns its
 * loosely typed stain value into a list of integers.
 */
package app.model;

import app.model2.ItemConfig;
import app.model2.ItemLink;
import app.model2.Stain;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ItemDetail implements Serializable {

    @SerializedName("eorzeadbItemId")
    public String eorzeaDbItemId;

    @SerializedName("iconHq")
    public String iconHq;

    @SerializedName("icon")
    public String icon;

    @SerializedName("entries")
    public List<ItemEntry> entries;

    public static final class EntryPair implements Serializable {
        public final ItemEntry entry;
        public final String name;
        public final String label;
        public final ItemConfig config;
        public final List<ItemLink> extras;
        public final List<Stain> slots;

        /**
         * The extras and slots arguments are raw types and are stored without checks. Their
         * elements must really be ItemLink and Stain objects, or a ClassCastException appears
         * later where they are read.
         */
        public EntryPair(
                ItemEntry entry,
                String name,
                String label,
                ItemConfig config,
                ArrayList extras,
                List slots
        ) {
            this.entry = entry;
            this.name = name;
            this.label = label;
            this.config = config;
            this.extras = extras;
            this.slots = slots;
        }

        // Names the item views read: the item row, the listing, its materia and its dyes.
        public ItemConfig getItemDetails() {
            return config;
        }

        public ItemEntry getListingItem() {
            return entry;
        }

        public String getIconPath() {
            return name;
        }

        public String getDetailLink() {
            return label;
        }

        public List<ItemLink> getMaterias() {
            return extras;
        }

        public List<Stain> getStain() {
            return slots;
        }

        /**
         * Applies the same test as isEntryAvailable under the name used for stain slots.
         */
        public boolean dyed(Integer index) {
            return isEntryAvailable(index);
        }

        /**
         * An entry counts as available only when its slot exists with a non-null id other than
         * 0.
         */
        public Boolean isEntryAvailable(Integer index) {
            // A null index fails when unboxed on the next line. A negative index passes the size
            // test and then throws from get. For example, with two slots, index 2 gives false, and
            // index 1 gives true only if that slot's id is set and not 0.
            int size = slots.size();
            int index2 = index;
            if (size <= index2 || slots.get(index) == null || slots.get(index).getId() == null
                    || Objects.equals(slots.get(index).getId(), 0)
            ) {
                return false;
            } else {
                return true;
            }
        }
    }

    public static final class ItemEntry implements Serializable {

        @SerializedName("itemId")
        public String itemId;

        @SerializedName("catalogId")
        public Integer catalogId;

        @SerializedName("isCrafted")
        public Boolean isCrafted;

        @SerializedName("hq")
        public Integer hq;

        @SerializedName("materias")
        public Integer materias;

        @SerializedName("materia")
        public List<InventoryModels.Materia> materia;

        @SerializedName("signatureName")
        public String signatureName;

        @SerializedName("stack")
        public Integer stack;

        /**
         * Read only through toIntegerList, which handles each shape this value can take.
         */
        @SerializedName("stain")
        public Object stain;

        @SerializedName("registerTown")
        public Integer registerTown;

        @SerializedName("sellPrice")
        public Integer sellPrice;

        @SerializedName("sellRetainerName")
        public String sellRetainerName;

        public String getCrafterName() {
            return signatureName;
        }

        public String getRetainerName() {
            return sellRetainerName;
        }

        public Integer getTownId() {
            return registerTown;
        }

        // The stain value may be a single number or a list of numbers.
        public ArrayList toIntegerList() {
            // A number becomes a one-element list, truncated by intValue, so 3.0 gives [3]. Inside
            // a list, non-number elements are skipped, so [1.0, "x", 2.0] gives [1, 2]. Any other
            // type, or a list with no numbers, ends in null rather than an empty list, so callers
            // must check for null.
            if (stain == null) return null;
            ArrayList<Integer> values = new ArrayList<>();
            if (stain instanceof Number)
                values.add(((Number) stain).intValue());
            else if (stain instanceof List) {
                for (Object o : (List) stain) {
                    if (o instanceof Number) {
                        values.add(((Number) o).intValue());
                    }
                }
            }
            if (!values.isEmpty()) return values;
            return null;
        }
    }
}
