/*
 * Carries a single charge count and the time it was last updated, both as nullable values.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ChargeInfo implements Serializable {

    @SerializedName("charge")
    public Integer charge;

    @SerializedName("updatedAt")
    public Long updatedAt;
}
