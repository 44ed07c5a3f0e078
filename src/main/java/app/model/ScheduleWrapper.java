package app.model;

import ca.b_2;
import java.io.Serializable;

/**
 * Wraps a single schedule reference holding its sid and pushStatus.
 */
public final class ScheduleWrapper implements Serializable {

    @b_2("schedule")
    public ScheduleRef schedule;

    public static final class ScheduleRef implements Serializable {

        @b_2("sid")
        public String sid;

        @b_2("pushStatus")
        public Boolean pushStatus;

    }

}
