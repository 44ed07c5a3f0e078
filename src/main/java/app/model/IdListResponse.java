package app.model;

import json.JsonKey;

import java.util.List;

public final class IdListResponse extends NotificationSetting {

    @JsonKey("idList")
    public List<String> idList;

    /**
     * Passes null for both NotificationSetting constructor arguments.
     */
    protected IdListResponse() {
        super(null, null);
    }
}
