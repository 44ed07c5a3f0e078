package app.model;

import java.io.Serializable;

/** One news notice received by push, as kept in t_news_notifications of app.db. */
public final class NewsNotification implements Serializable {
    public final long createdAt;
    public final String category;
    public final String url;
    public final long dialogDisplayTime;
    public final String title;

    public NewsNotification(long createdAt, String category, String url, long dialogDisplayTime, String title) {
        this.createdAt = createdAt;
        this.category = category;
        this.url = url;
        this.dialogDisplayTime = dialogDisplayTime;
        this.title = title;
    }
}
