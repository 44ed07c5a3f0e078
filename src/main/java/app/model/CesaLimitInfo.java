/*
 * Carries a list of age-to-limit pairs and an update time, bound to JSON through SerializedName.
 * Each pair holds an age and the limit for it, both as nullable Integers.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class CesaLimitInfo implements Serializable {

    @SerializedName("cesaLimit")
    public List<AgeLimit> cesaLimit;

    @SerializedName("updatedAt")
    public Long updatedAt;

    public static final class AgeLimit implements Serializable {

        @SerializedName("age")
        public Integer age;

        @SerializedName("limit")
        public Integer limit;

        public AgeLimit(Integer age, Integer limit) {
            this.age = age;
            this.limit = limit;
        }
    }
}
