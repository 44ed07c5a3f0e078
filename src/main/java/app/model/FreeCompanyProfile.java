package app.model;

import ca.b_2;
import java.io.Serializable;
import java.util.List;

/**
 * The counts and timestamps here are primitive int and long, so unlike most models in this package
 * they can never be null.
 */
public final class FreeCompanyProfile implements Serializable {

    @b_2("fid")
    public String fid;

    @b_2("name")
    public String name;

    @b_2("mainActivity")
    public int mainActivity;

    @b_2("subActivity1")
    public int subActivity1;

    @b_2("subActivity2")
    public int subActivity2;

    @b_2("memo")
    public List<String> memo;

    @b_2("memberCount")
    public int memberCount;

    @b_2("topic")
    public String topic;

    @b_2("enqueteStartedAt")
    public long enqueteStartedAt;

    @b_2("enqueteSentence")
    public String enqueteSentence;

    @b_2("enqueteAnswerPeriod")
    public long enqueteAnswerPeriod;

    @b_2("enqueteAnsweredAt")
    public long enqueteAnsweredAt;

    @b_2("bbsLastUpdatedAt")
    public long bbsLastUpdatedAt;

    @b_2("memberLastUpdatedAt")
    public long memberLastUpdatedAt;

    @b_2("generalLastUpdatedAt")
    public long generalLastUpdatedAt;

    @b_2("hierarchy")
    public int hierarchy;

    @b_2("leaderCharacterId")
    public String leaderCharacterId;

    @b_2("leaderCharacterName")
    public String leaderCharacterName;

    @b_2("leaderCharacterWorld")
    public String leaderCharacterWorld;

    @b_2("modifyLastUpdatedAt")
    public long modifyLastUpdatedAt;

    /**
     * Parameters follow field declaration order. Many adjacent long and String arguments share a
     * type, so swapping two of them still compiles and silently misassigns values.
     */
    public FreeCompanyProfile(String fid, String name, int mainActivity, int subActivity1, int subActivity2, List<String> memo, int memberCount, String topic, long enqueteStartedAt, String enqueteSentence, long enqueteAnswerPeriod, long enqueteAnsweredAt, long bbsLastUpdatedAt, long memberLastUpdatedAt, long generalLastUpdatedAt, int hierarchy, String leaderCharacterId, String leaderCharacterName, String leaderCharacterWorld, long modifyLastUpdatedAt) {
        this.fid = fid;
        this.name = name;
        this.mainActivity = mainActivity;
        this.subActivity1 = subActivity1;
        this.subActivity2 = subActivity2;
        // The memo list is stored as passed, not duplicated, so later changes by the caller show
        // here.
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
