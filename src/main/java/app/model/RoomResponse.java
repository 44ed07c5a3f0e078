/*
 * Gson-mapped response that holds a status string and a nested RoomRef with one room id; either
 * may be null if absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public final class RoomResponse implements Serializable {

    @SerializedName("data")
    public RoomRef data;

    @SerializedName("status")
    public String status;

    public static final class RoomRef implements Serializable {

        @SerializedName("rid")
        public String rid;

    }

}
