/*
 * A Gson-mapped profile that holds identity, activity codes, memo lines, topic, enquete state,
 * several last-updated times, a hierarchy value and the leader's id, name and world. It has no
 * logic. Each value is read and written through public fields, and the constructor only assigns
 * them.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public final class FreeCompanyProfile implements Serializable {

    @SerializedName("fid")
    public String fid;

    @SerializedName("name")
    public String name;

    /**
     * The three activity fields are plain int codes. Nothing here checks their range or that they
     * differ from each other.
     */
    @SerializedName("mainActivity")
    public int mainActivity;

    @SerializedName("subActivity1")
    public int subActivity1;

    @SerializedName("subActivity2")
    public int subActivity2;

    /**
     * The only reference-typed collection here; the constructor keeps the caller's list itself, so
     * later changes to that list show up in this profile.
     */
    @SerializedName("memo")
    public List<String> memo;

    @SerializedName("memberCount")
    public int memberCount;

    @SerializedName("topic")
    public String topic;

    /**
     * The enquete and last-updated fields are primitive long, so they cannot hold null. A reader
     * cannot tell an absent time from 0 by these fields alone.
     */
    @SerializedName("enqueteStartedAt")
    public long enqueteStartedAt;

    @SerializedName("enqueteSentence")
    public String enqueteSentence;

    @SerializedName("enqueteAnswerPeriod")
    public long enqueteAnswerPeriod;

    @SerializedName("enqueteAnsweredAt")
    public long enqueteAnsweredAt;

    @SerializedName("bbsLastUpdatedAt")
    public long bbsLastUpdatedAt;

    @SerializedName("memberLastUpdatedAt")
    public long memberLastUpdatedAt;

    @SerializedName("generalLastUpdatedAt")
    public long generalLastUpdatedAt;

    @SerializedName("hierarchy")
    public int hierarchy;

    @SerializedName("leaderCharacterId")
    public String leaderCharacterId;

    @SerializedName("leaderCharacterName")
    public String leaderCharacterName;

    @SerializedName("leaderCharacterWorld")
    public String leaderCharacterWorld;

    @SerializedName("modifyLastUpdatedAt")
    public long modifyLastUpdatedAt;

    /**
     * Takes all twenty values in field declaration order and stores each one as given, without
     * checks or defaults, so a null String or list is kept as null.
     */
    public FreeCompanyProfile(String fid, String name, int mainActivity, int subActivity1, int subActivity2, List<String> memo, int memberCount, String topic, long enqueteStartedAt, String enqueteSentence, long enqueteAnswerPeriod, long enqueteAnsweredAt, long bbsLastUpdatedAt, long memberLastUpdatedAt, long generalLastUpdatedAt, int hierarchy, String leaderCharacterId, String leaderCharacterName, String leaderCharacterWorld, long modifyLastUpdatedAt) {
        this.fid = fid;
        this.name = name;
        this.mainActivity = mainActivity;
        this.subActivity1 = subActivity1;
        this.subActivity2 = subActivity2;
        this.memo = memo;
        this.memberCount = memberCount;
        this.topic = topic;
        this.enqueteStartedAt = enqueteStartedAt;
        this.enqueteSentence = enqueteSentence;
        this.enqueteAnswerPeriod = enqueteAnswerPeriod;
        this.enqueteAnsweredAt = enqueteAnsweredAt;
        this.bbsLastUpdatedAt = bbsLastUpdatedAt;
        this.memberLastUpdatedAt = memberLastUpdatedAt;
        this.generalLastUpdatedAt = generalLastUpdatedAt;
        this.hierarchy = hierarchy;
        this.leaderCharacterId = leaderCharacterId;
        this.leaderCharacterName = leaderCharacterName;
        this.leaderCharacterWorld = leaderCharacterWorld;
        this.modifyLastUpdatedAt = modifyLastUpdatedAt;
    }
}
