/*
 * Carries a birth year and month, both kept as strings, together with the time the record was last
 * updated.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class BirthInfo implements Serializable {

    public static final class Birth implements Serializable {

        @SerializedName("year")
        public String year;

        @SerializedName("month")
        public String month;

        public Birth(String year, String month) {
            this.year = year;
            this.month = month;
        }
    }

    @SerializedName("updatedAt")
    public Long updatedAt;

    @SerializedName("birth")
    public Birth birth;
}
