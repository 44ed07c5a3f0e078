/*
 * Holds a deserialized account listing. The top level carries API parameters, a list of accounts
 * and an update time, and each account carries its own list of character entries. Every field is
 * bound to its JSON key through Gson's SerializedName.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class AccountList implements Serializable {

    public static final class ApiParameters implements Serializable {

        /**
         * Kept as an unfilled template string, since nothing in this class puts values into it.
         */
        @SerializedName("lodestoneUrlTemplate")
        public String lodestoneUrlTemplate;
    }

    @SerializedName("apiParameters")
    public ApiParameters apiParameters;

    public static final class CharacterEntry implements Serializable {

        @SerializedName("cid")
        public String cid;

        @SerializedName("faceUrl")
        public String faceUrl;

        @SerializedName("bodyUrl")
        public String bodyUrl;

        /**
         * Boxed Boolean and Integer fields like this one stay null when the key is absent, so
         * readers must check for null before unboxing.
         */
        @SerializedName("isRenamed")
        public Boolean isRenamed;

        @SerializedName("name")
        public String name;

        @SerializedName("dcName")
        public String dcName;

        @SerializedName("world")
        public String world;

        @SerializedName("status")
        public Integer status;

        @SerializedName("lodestonecid")
        public String lodestonecid;
    }

    public static final class Account implements Serializable {

        @SerializedName("contractEndTime")
        public Long contractEndTime;

        @SerializedName("xDay")
        public Integer xDay;

        @SerializedName("role")
        public Integer role;

        @SerializedName("accName")
        public String accName;

        @SerializedName("characters")
        public List<CharacterEntry> characters;
    }

    @SerializedName("accounts")
    public List<Account> accounts;

    @SerializedName("updatedAt")
    public Long updatedAt;
}
