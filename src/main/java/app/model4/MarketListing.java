/*
 * Snapshot of one retainer listing, with every field fixed by the constructor except targetPrice,
 * which callers may reassign. price, targetPrice and expireTime are boxed, so unlike count and
 * notify they may hold null.
 */
package app.model4;

import app.model.RetainerSummary;
import app.model2.IdValue;

import java.io.Serializable;

public final class MarketListing implements Serializable {
    public final RetainerSummary.RetainerListing item;
    public final IdValue state;
    public final Integer price;
    public Integer targetPrice;
    public final Long expireTime;
    public final int count;
    public final boolean notify;

    public MarketListing(RetainerSummary.RetainerListing item, IdValue state, Integer price, Integer targetPrice, Long expireTime, int count, boolean notify) {
        this.item = item;
        this.state = state;
        this.price = price;
        this.targetPrice = targetPrice;
        this.expireTime = expireTime;
        this.count = count;
        this.notify = notify;
    }
}
