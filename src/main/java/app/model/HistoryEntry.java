package app.model;

import ca.b_2;
import java.io.Serializable;

/**
 * The timestamps are boxed Long values and may be null, unlike the int identifiers.
 */
public final class HistoryEntry implements Serializable {

    @b_2("seqNum")
    public int seqNum;

    @b_2("type")
    public int type;

    @b_2("subType")
    public int subType;

    @b_2("data")
    public HistoryData data;

    @b_2("createdAt")
    public Long createdAt;

    @b_2("deletedAt")
    public Long deletedAt;

    @b_2("censoredAt")
    public Long censoredAt;

    @b_2("uuid")
    public String uuid;

    /**
     * data comes before the timestamps here, which is the order the deserializer passes them in.
     */
    public HistoryEntry(
            int seqNum,
            int type,
            int subType,
            HistoryData data,
            Long createdAt,
            Long deletedAt,
            Long censoredAt,
            String uuid
    ) {
        this.seqNum = seqNum;
        this.type = type;
        this.subType = subType;
        this.data = data;
        this.createdAt = createdAt;
        this.deletedAt = deletedAt;
        this.censoredAt = censoredAt;
        this.uuid = uuid;
    }

}
