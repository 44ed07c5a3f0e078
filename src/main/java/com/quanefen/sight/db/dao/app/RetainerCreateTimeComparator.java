/*
 * Orders retainer listings by creation time, earliest first, using the natural ordering of the
 * boxed createUnixTime values.
 */
package com.quanefen.sight.db.dao.app;

import app.model.RetainerSummary;

import java.util.Comparator;

public final class RetainerCreateTimeComparator implements Comparator<RetainerSummary.RetainerListing> {
    @Override
    public final int compare(RetainerSummary.RetainerListing first, RetainerSummary.RetainerListing second) {
        return first.createUnixTime.compareTo(second.createUnixTime);
    }
}
