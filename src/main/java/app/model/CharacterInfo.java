/*
 * Describes one character as read from JSON: the outer object pairs a Character with its update
 * time. The Character nests skill levels, grand company data and a free company with its crest
 * images. Character fields are final and set only through its constructor, while the small nested
 * types are plain mutable holders.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class CharacterInfo implements Serializable {

    public static final class Skill implements Serializable {

        @SerializedName("code")
        public String code;

        @SerializedName("level")
        public Integer level;
    }

    public static final class GrandCompany implements Serializable {

        @SerializedName("gcid")
        public Long gcid;

        @SerializedName("gcRank")
        public Integer gcRank;
    }

    public final static class CrestImage implements Serializable {

        @SerializedName("base")
        public String base;

        @SerializedName("frame")
        public String frame;

        @SerializedName("symbol")
        public String symbol;
    }

    public final static class FreeCompany implements Serializable {

        @SerializedName("name")
        public String name;

        @SerializedName("abbr")
        public String abbr;

        @SerializedName("crest")
        public CrestImage crest;

    }

    public static final class Character implements Serializable {

        @SerializedName("cid")
        public final String cid;

        @SerializedName("accid")
        public final Long accid;

        @SerializedName("name")
        public final String name;

        @SerializedName("dcName")
        public final String dcName;

        @SerializedName("world")
        public final String world;

        @SerializedName("portrait")
        public final String portrait;

        /**
         * Each Skill pairs a code with a level, and this list is null when the key is absent.
         */
        @SerializedName("skills")
        public final List<Skill> skills;

        @SerializedName("gc")
        public final GrandCompany gc;

        @SerializedName("fc")
        public final FreeCompany fc;

        @SerializedName("classJob")
        public final String classJob;

        @SerializedName("jobStone")
        public final List<String> jobStone;

        @SerializedName("lodestonecid")
        public final String lodestonecid;

        /**
         * Takes the twelve values in field declaration order. The several String parameters sit
         * side by side, so the compiler cannot catch them being passed in swapped order. The lists
         * are stored as passed, not copied, so later changes by the caller show through.
         */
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

    @SerializedName("character")
    public Character character;

    @SerializedName("updatedAt")
    public Long updatedAt;
}
