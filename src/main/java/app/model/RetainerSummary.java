package app.model;

import ca.b_2;
import java.io.Serializable;
import java.util.List;

public final class RetainerSummary implements Serializable {

    @b_2("updatedAt")
    public Long updatedAt;

    @b_2("retainer")
    public List<RetainerListing> retainer;

    public static final class RetainerListing implements Serializable {

        @b_2("status")
        public Integer status;

        @b_2("createUnixTime")
        public Long createUnixTime;

        @b_2("totalExhibitionPrice")
        public Long totalExhibitionPrice;

        @b_2("retainerName")
        public String retainerName;

        @b_2("retainerId")
        public String retainerId;

        @b_2("soldPrice")
        public Long soldPrice;

        @b_2("isRenamed")
        public Boolean isRenamed;

        /**
         * Argument order differs from field order; soldPrice and totalExhibitionPrice are both
         * Long, so swapping them still compiles.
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
