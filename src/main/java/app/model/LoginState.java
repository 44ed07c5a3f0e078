/*
 * Carries a login result: a status code, the getBagFlag flag and two world names.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class LoginState implements Serializable {

    /**
     * This is a primitive int, so it holds 0 rather than null when not set.
     */
    @SerializedName("loginStatusCode")
    public int loginStatusCode;

    @SerializedName("getBagFlag")
    public Boolean getBagFlag;

    @SerializedName("world")
    public String world;

    @SerializedName("currentWorld")
    public String currentWorld;

    public LoginState(int code, Boolean getBagFlag, String world, String currentWorld) {
        this.loginStatusCode = code;
        this.getBagFlag = getBagFlag;
        this.world = world;
        this.currentWorld = currentWorld;
    }
}
