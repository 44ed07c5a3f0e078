package app.model;

import json.JsonKey;

import java.io.Serializable;

public final class PushStatus implements Serializable {

    /**
     * Boxed Boolean, so it can be null besides true or false.
     */
    @JsonKey("pushStatus")
    public Boolean pushStatus;
}
