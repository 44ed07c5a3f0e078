package app.model;

import json.JsonKey;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps the list of member strings under the members key.
 */
public final class MemberList implements Serializable {

    @JsonKey("members")
    public List<String> members;
}
