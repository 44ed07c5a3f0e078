package app.model4;

import json.JsonKey;

import java.io.Serializable;

public final class AlarmRecord implements Serializable {
    @JsonKey("fireDateTime")
    public long fireTime;
    @JsonKey("alarmKey")
    public int alarmKey;
    @JsonKey("sid")
    public String sessionId;

    /**
     * Argument order differs from field order: the session id comes first, then the fire time.
     */
    public AlarmRecord(String sessionId, long fireTime, int alarmKey) {
        this.sessionId = sessionId;
        this.fireTime = fireTime;
        this.alarmKey = alarmKey;
    }
}
