/*
 * Holds a list of member strings from the members key, which is null when the key is absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class MemberList implements Serializable {

    @SerializedName("members")
    public List<String> members;
}
