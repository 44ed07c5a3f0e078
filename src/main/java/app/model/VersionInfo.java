package app.model;

import json.JsonKey;

import java.io.Serializable;

/**
 * Version string paired with a URL, both read as plain strings.
 */
public final class VersionInfo implements Serializable {

    @JsonKey("version")
    public String version;

    @JsonKey("url")
    public String url;
}
