package app.model;

import json.JsonKey;

import java.io.Serializable;
import java.util.List;

/**
 * Accounts, each with its characters, plus API parameters and an update time.
 */
public final class AccountList implements Serializable {

    public static final class ApiParameters implements Serializable {

        /**
         * Kept as a template string; it is not filled in here.
         */
        @JsonKey("lodestoneUrlTemplate")
        public String lodestoneUrlTemplate;
    }

    @JsonKey("apiParameters")
    public ApiParameters apiParameters;

    /**
     * cid and lodestonecid are separate identifiers held side by side.
     */
    public static final class CharacterEntry implements Serializable {

        @JsonKey("cid")
        public String cid;

        @JsonKey("faceUrl")
        public String faceUrl;

        @JsonKey("bodyUrl")
        public String bodyUrl;

        @JsonKey("isRenamed")
        public Boolean isRenamed;

        @JsonKey("name")
        public String name;

        @JsonKey("dcName")
        public String dcName;

        @JsonKey("world")
        public String world;

        @JsonKey("status")
        public Integer status;

        @JsonKey("lodestonecid")
        public String lodestonecid;
    }

    public static final class Account implements Serializable {

        /**
         * Boxed fields here are null when not set.
         */
        @JsonKey("contractEndTime")
        public Long contractEndTime;

        @JsonKey("xDay")
        public Integer xDay;

        @JsonKey("role")
        public Integer role;

        @JsonKey("accName")
        public String accName;

        @JsonKey("characters")
        public List<CharacterEntry> characters;
    }

    @JsonKey("accounts")
    public List<Account> accounts;

    @JsonKey("updatedAt")
    public Long updatedAt;
}
