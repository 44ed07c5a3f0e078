package app.model;

import json.JsonKey;

import java.io.Serializable;

/**
 * Birth year and month with the time they were updated.
 */
public final class BirthInfo implements Serializable {

    /**
     * Year and month are kept as strings, not numbers.
     */
    public static final class Birth implements Serializable {

        @JsonKey("year")
        public String year;

        @JsonKey("month")
        public String month;

        public Birth(String year, String month) {
            this.year = year;
            this.month = month;
        }
    }

    @JsonKey("updatedAt")
    public Long updatedAt;

    @JsonKey("birth")
    public Birth birth;
}
