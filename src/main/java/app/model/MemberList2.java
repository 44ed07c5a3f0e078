package app.model;

import ca.b_2;
import java.io.Serializable;
import java.util.List;

public final class MemberList2 implements Serializable {

    @b_2("members")
    public List<String> members;
}
