/*
 * Groups one character's storage boxes as read from JSON and flattens them into one list through
 * getStorages. There are single boxes for the bag, armory chest, chocobo bag and recycle area,
 * plus a list of retainer boxes.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class BagContents implements Serializable {

    @SerializedName("bag")
    public StorageBox bag;

    /**
     * The codes 0 to 5 follow the order in which getStorages adds boxes. Because absent boxes are
     * skipped, a box's position in that list can be lower than its code.
     */
    public static final Integer BAG = 0;
    public static final Integer ARMORY_CHEST = 1;
    public static final Integer CHOCOBO_BAG = 2;
    public static final Integer RECYCLE = 3;
    public static final Integer RETAINER = 4;
    public static final Integer UNKNOWN_TYPE = 5;

    @SerializedName("recycle")
    public StorageBox recycle;

    @SerializedName("armoryChest")
    public StorageBox armoryChest;

    @SerializedName("chocoboBag")
    public StorageBox chocoboBag;

    @SerializedName("retainer")
    public List<StorageBox> retainer;

    public static final class StorageBox implements Serializable {

        @SerializedName("catalogId")
        public final Integer catalogId;

        @SerializedName("characterId")
        public final String characterId;

        @SerializedName("storageIcon")
        public final Integer storageIcon;

        @SerializedName("storageName")
        public final String storageName;

        @SerializedName("storageStatus")
        public final Integer storageStatus;

        /**
         * These 0 defaults hold for boxes built through the constructor.
         */
        @SerializedName("stackNq")
        public Integer stackNq = 0;

        @SerializedName("stackHq")
        public Integer stackHq = 0;

        @SerializedName("stackMasterpiece")
        public Integer stackMasterpiece = 0;

        @SerializedName("update")
        public final Long update;

        public StorageBox(
                Integer catalogId,
                String characterId,
                Integer storageIcon,
                String storageName,
                Integer storageStatus,
                Long update
        ) {
            this.catalogId = catalogId;
            this.characterId = characterId;
            this.storageIcon = storageIcon;
            this.storageName = storageName;
            this.storageStatus = storageStatus;
            this.update = update;
        }
    }

    /**
     * Returns a raw list in the order bag, armory chest, chocobo bag, recycle, then retainer boxes
     * in list order. A null single box is left out and a null retainer list adds nothing, but null
     * elements inside the retainer list are added as they are. For example, with only the bag and
     * two retainers set, the result has three entries and the first retainer sits at index 1.
     */
    public ArrayList getStorages() {
        ArrayList result = new ArrayList();
        if (bag != null) result.add(bag);
        if (armoryChest != null) result.add(armoryChest);
        if (chocoboBag != null) result.add(chocoboBag);
        if (recycle != null) result.add(recycle);
        if (retainer != null) {
            for (StorageBox retainerBox : retainer) {
                result.add(retainerBox);
            }
        }
        return result;
    }
}
