package app.chat.stamp;

import java.io.Serializable;

/**
 * One notification time frame of the master data (SightNotificationTimeframe): its key (id), its
 * parameter (name), and its start (type) and end (value) times as HHmm numbers.
 */
public class NotificationTimeframe implements Serializable {
    public final int id;
    public final int name;
    public final int type;
    public final int value;

    public NotificationTimeframe(int id, int name, int type, int value) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.value = value;
    }
}
