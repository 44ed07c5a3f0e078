/*
 * Gson-mapped list of retainers with a shared updatedAt time. Each RetainerListing holds a
 * retainer's id, name, status, rename flag, creation time and two price totals, all boxed and
 * nullable.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public final class RetainerSummary implements Serializable {

    @SerializedName("updatedAt")
    public Long updatedAt;

    @SerializedName("retainer")
    public List<RetainerListing> retainer;

    /**
     * Can be built by Gson or by its constructor; every field is boxed, so callers must handle
     * null for status, prices and isRenamed.
     */
    public static final class RetainerListing implements Serializable {

        @SerializedName("status")
        public Integer status;

        @SerializedName("createUnixTime")
        public Long createUnixTime;

        @SerializedName("totalExhibitionPrice")
        public Long totalExhibitionPrice;

        @SerializedName("retainerName")
        public String retainerName;

        @SerializedName("retainerId")
        public String retainerId;

        @SerializedName("soldPrice")
        public Long soldPrice;

        @SerializedName("isRenamed")
        public Boolean isRenamed;

        /**
         * The argument order differs from the field order: createUnixTime and status come first,
         * and soldPrice comes before totalExhibitionPrice. Both prices are Long, so swapping them
         * compiles silently.
         */
        public RetainerListing(
                Long createUnixTime,
                Integer status,
                String retainerId,
                String retainerName,
                Boolean isRenamed,
                Long soldPrice,
                Long totalExhibitionPrice
        ) {
            this.createUnixTime = createUnixTime;
            this.status = status;
            this.retainerId = retainerId;
            this.retainerName = retainerName;
            this.isRenamed = isRenamed;
            this.soldPrice = soldPrice;
            this.totalExhibitionPrice = totalExhibitionPrice;
        }

    }

}
