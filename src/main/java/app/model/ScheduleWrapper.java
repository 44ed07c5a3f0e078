/*
 * Gson-mapped wrapper for a nested schedule reference that carries a sid and a boxed pushStatus,
 * both null if the JSON omits them.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public final class ScheduleWrapper implements Serializable {

    @SerializedName("schedule")
    public ScheduleRef schedule;

    public static final class ScheduleRef implements Serializable {

        @SerializedName("sid")
        public String sid;

        @SerializedName("pushStatus")
        public Boolean pushStatus;

    }

}
