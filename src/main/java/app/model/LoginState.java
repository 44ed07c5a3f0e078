package app.model;

import json.JsonKey;

import java.io.Serializable;

/**
 * The status code is a primitive int; world and currentWorld are kept as separate strings.
 */
public final class LoginState implements Serializable {

    @JsonKey("loginStatusCode")
    public int loginStatusCode;

    @JsonKey("getBagFlag")
    public Boolean getBagFlag;

    @JsonKey("world")
    public String world;

    @JsonKey("currentWorld")
    public String currentWorld;

    public LoginState(int code, Boolean getBagFlag, String world, String currentWorld) {
        this.loginStatusCode = code;
        this.getBagFlag = getBagFlag;
        this.world = world;
        this.currentWorld = currentWorld;
    }
}
