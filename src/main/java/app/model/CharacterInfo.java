package app.model;

import json.JsonKey;

import java.io.Serializable;
import java.util.List;

/**
 * One character with its update time; nested types hold skills, grand company and free company
 * data.
 */
public final class CharacterInfo implements Serializable {

    /**
     * A skill is a code string with a boxed level that may be null.
     */
    public static final class Skill implements Serializable {

        @JsonKey("code")
        public String code;

        @JsonKey("level")
        public Integer level;
    }

    public static final class GrandCompany implements Serializable {

        @JsonKey("gcid")
        public Long gcid;

        @JsonKey("gcRank")
        public Integer gcRank;
    }

    /**
     * The crest is described by three strings: base, frame and symbol.
     */
    public final static class CrestImage implements Serializable {

        @JsonKey("base")
        public String base;

        @JsonKey("frame")
        public String frame;

        @JsonKey("symbol")
        public String symbol;
    }

    public final static class FreeCompany implements Serializable {

        @JsonKey("name")
        public String name;

        @JsonKey("abbr")
        public String abbr;

        @JsonKey("crest")
        public CrestImage crest;

    }

    /**
     * All fields are final and set once by the constructor; the lists are stored as the passed
     * references.
     */
    public static final class Character implements Serializable {

        /**
         * cid and lodestonecid are two separate identifier fields.
         */
        @JsonKey("cid")
        public final String cid;

        @JsonKey("accid")
        public final Long accid;

        @JsonKey("name")
        public final String name;

        @JsonKey("dcName")
        public final String dcName;

        @JsonKey("world")
        public final String world;

        @JsonKey("portrait")
        public final String portrait;

        @JsonKey("skills")
        public final List<Skill> skills;

        @JsonKey("gc")
        public final GrandCompany gc;

        @JsonKey("fc")
        public final FreeCompany fc;

        @JsonKey("classJob")
        public final String classJob;

        @JsonKey("jobStone")
        public final List<String> jobStone;

        @JsonKey("lodestonecid")
        public final String lodestonecid;

        public Character(
                String cid,
                Long accid,
                String name,
                String dcName,
                String world,
                String portrait,
                List<Skill> skills,
                GrandCompany gc,
                FreeCompany fc,
                String classJob,
                List<String> jobStone,
                String lodestonecid
        ) {
            this.cid = cid;
            this.accid = accid;
            this.name = name;
            this.dcName = dcName;
            this.world = world;
            this.portrait = portrait;
            this.skills = skills;
            this.gc = gc;
            this.fc = fc;
            this.classJob = classJob;
            this.jobStone = jobStone;
            this.lodestonecid = lodestonecid;
        }
    }

    @JsonKey("character")
    public Character character;

    @JsonKey("updatedAt")
    public Long updatedAt;
}
