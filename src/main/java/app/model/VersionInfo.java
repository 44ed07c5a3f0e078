package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Version string paired with a URL, both read as plain strings.
 */
public final class VersionInfo implements Serializable {

    @SerializedName("version")
    public String version;

    @SerializedName("url")
    public String url;
}
