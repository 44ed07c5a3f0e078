package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public final class MemberList2 implements Serializable {

    @SerializedName("members")
    public List<String> members;
}
