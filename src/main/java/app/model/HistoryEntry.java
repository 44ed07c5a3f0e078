/*
 * A Gson-mapped history record: sequence number, type codes, a polymorphic HistoryData payload,
 * three timestamps and a uuid. HistoryEntryDeserializer builds it, reading type and subType first
 * and using them to choose the payload class.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public final class HistoryEntry implements Serializable {

    @SerializedName("seqNum")
    public int seqNum;

    @SerializedName("type")
    public int type;

    @SerializedName("subType")
    public int subType;

    /**
     * Declared as the abstract HistoryData, so the concrete class depends on type and subType. The
     * field may be null when no class matches.
     */
    @SerializedName("data")
    public HistoryData data;

    /**
     * Boxed Longs, but entries built by HistoryEntryDeserializer get 0, not null, where the JSON
     * value is null.
     */
    @SerializedName("createdAt")
    public Long createdAt;

    @SerializedName("deletedAt")
    public Long deletedAt;

    @SerializedName("censoredAt")
    public Long censoredAt;

    @SerializedName("uuid")
    public String uuid;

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
