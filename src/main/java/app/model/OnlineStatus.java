package app.model;

import json.JsonKey;

import java.io.Serializable;

public final class OnlineStatus implements Serializable {

    /**
     * A primitive int, so the value is never null.
     */
    @JsonKey("visibleOnlineStatus")
    public int visibleOnlineStatus;
}
