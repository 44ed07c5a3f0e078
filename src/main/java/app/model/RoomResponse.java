package app.model;

import ca.b_2;
import java.io.Serializable;

/**
 * status is a plain String, and data holds only the room's rid.
 */
public final class RoomResponse implements Serializable {

    @b_2("data")
    public RoomRef data;

    @b_2("status")
    public String status;

    public static final class RoomRef implements Serializable {

        @b_2("rid")
        public String rid;

    }

}
