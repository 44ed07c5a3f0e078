/*
 * Carries a single push status flag as a nullable Boolean.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class PushStatus implements Serializable {

    @SerializedName("pushStatus")
    public Boolean pushStatus;
}
