package app.model;

import json.JsonKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage boxes by type; the constants below number the types from BAG (0) to UNKNOWN_TYPE (5).
 */
public final class BagContents implements Serializable {

    @JsonKey("bag")
    public StorageBox bag;

    public static final Integer BAG = 0;
    public static final Integer ARMORY_CHEST = 1;
    public static final Integer CHOCOBO_BAG = 2;
    public static final Integer RECYCLE = 3;
    public static final Integer RETAINER = 4;
    public static final Integer UNKNOWN_TYPE = 5;

    @JsonKey("recycle")
    public StorageBox recycle;

    @JsonKey("armoryChest")
    public StorageBox armoryChest;

    @JsonKey("chocoboBag")
    public StorageBox chocoboBag;

    @JsonKey("retainer")
    public List<StorageBox> retainer;

    public static final class StorageBox implements Serializable {

        @JsonKey("catalogId")
        public final Integer catalogId;

        @JsonKey("characterId")
        public final String characterId;

        @JsonKey("storageIcon")
        public final Integer storageIcon;

        @JsonKey("storageName")
        public final String storageName;

        @JsonKey("storageStatus")
        public final Integer storageStatus;

        /**
         * Stack counts start at 0 rather than null.
         */
        @JsonKey("stackNq")
        public Integer stackNq = 0;

        @JsonKey("stackHq")
        public Integer stackHq = 0;

        @JsonKey("stackMasterpiece")
        public Integer stackMasterpiece = 0;

        @JsonKey("update")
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
     * Returns bag, armory chest, chocobo bag and recycle in that order, matching constants 0 to 3,
     * then retainers in list order.
     */
    public ArrayList getStorages() {
        ArrayList result = new ArrayList();
        // Absent boxes are skipped, so the result is empty, never null, when nothing is set.
        if (bag != null) result.add(bag);
        if (armoryChest != null) result.add(armoryChest);
        if (chocoboBag != null) result.add(chocoboBag);
        if (recycle != null) result.add(recycle);
        if (retainer != null) {
            // Null elements inside the retainer list are added as they are.
            for (StorageBox retainerBox : retainer) {
                result.add(retainerBox);
            }
        }
        return result;
    }
}
