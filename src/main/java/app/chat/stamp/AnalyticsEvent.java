package app.chat.stamp;

import java.io.Serializable;

/**
 * One analytics event of the master data (SightAnalytics): its tag, the event name and up to five
 * parameters, each with its value (the first three are numbers).
 */
public final class AnalyticsEvent implements Serializable {
    public final String tag;
    public final String event;
    public final String param01;
    public final int value01;
    public final String param02;
    public final int value02;
    public final String param03;
    public final int value03;
    public final String param04;
    public final String value04;
    public final String param05;
    public final String value05;

    public AnalyticsEvent(String tag, String event, String param01, int value01, String param02, int value02,
                          String param03, int value03, String param04, String value04, String param05, String value05) {
        this.tag = tag;
        this.event = event;
        this.param01 = param01;
        this.value01 = value01;
        this.param02 = param02;
        this.value02 = value02;
        this.param03 = param03;
        this.value03 = value03;
        this.param04 = param04;
        this.value04 = value04;
        this.param05 = param05;
        this.value05 = value05;
    }
}
