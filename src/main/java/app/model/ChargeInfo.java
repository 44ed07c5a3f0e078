package app.model;

import json.JsonKey;

import java.io.Serializable;

/**
 * Charge value together with the time it was last updated.
 */
public final class ChargeInfo implements Serializable {

    @JsonKey("charge")
    public Integer charge;

    @JsonKey("updatedAt")
    public Long updatedAt;
}
