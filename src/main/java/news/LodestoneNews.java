package news;

import java.io.Serializable;

/**
 * The state of the Lodestone news list in one language (t_lodestone_news): when it was last queried
 * (regDate, the queriedAt column), last updated and last viewed.
 */
public final class LodestoneNews implements Serializable {
    public final long regDate;
    public final long updatedAt;
    public final long viewedAt;
    public final String language;

    public LodestoneNews(long queriedAt, long updatedAt, long viewedAt, String language) {
        this.regDate = queriedAt;
        this.updatedAt = updatedAt;
        this.viewedAt = viewedAt;
        this.language = language;
    }
}
