/*
 * Holds one alarm's session id, fire time and key; Gson's SerializedName maps fireTime to the JSON
 * name fireDateTime and sessionId to sid.
 */
package app.model4;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AlarmRecord implements Serializable {
    @SerializedName("fireDateTime")
    public long fireTime;
    @SerializedName("alarmKey")
    public int alarmKey;
    @SerializedName("sid")
    public String sessionId;

    public AlarmRecord(String sessionId, long fireTime, int alarmKey) {
        this.sessionId = sessionId;
        this.fireTime = fireTime;
        this.alarmKey = alarmKey;
    }
}
