package app.model;

import json.JsonKey;

import java.io.Serializable;
import java.util.List;

/**
 * List of age and limit pairs plus an update time.
 */
public final class CesaLimitInfo implements Serializable {

    @JsonKey("cesaLimit")
    public List<AgeLimit> cesaLimit;

    @JsonKey("updatedAt")
    public Long updatedAt;

    /**
     * Both values are boxed and may be null.
     */
    public static final class AgeLimit implements Serializable {

        @JsonKey("age")
        public Integer age;

        @JsonKey("limit")
        public Integer limit;

        public AgeLimit(Integer age, Integer limit) {
            this.age = age;
            this.limit = limit;
        }
    }
}
