package app.model;

import ca.b_2;
import java.io.Serializable;

/**
 * All fields are final and set only through the constructor.
 */
public final class GroupCrest implements Serializable {

    @b_2("name")
    public final String name;

    @b_2("icon")
    public final CidNumber icon;

    @b_2("background")
    public final Integer background;

    public GroupCrest(String name, CidNumber icon, Integer background) {
        this.name = name;
        this.icon = icon;
        this.background = background;
    }
}
