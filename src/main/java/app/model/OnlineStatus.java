/*
 * Carries one visible online status code as a primitive int, which is 0 when unset.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class OnlineStatus implements Serializable {

    @SerializedName("visibleOnlineStatus")
    public int visibleOnlineStatus;
}
