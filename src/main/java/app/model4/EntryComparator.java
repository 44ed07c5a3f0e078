/*
 * Orders AgeLimit entries by the natural order of their age field; any other element type fails
 * the cast.
 */
package app.model4;

import app.model.CesaLimitInfo;

import java.util.Comparator;

public final class EntryComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ((CesaLimitInfo.AgeLimit) first).age.compareTo(((CesaLimitInfo.AgeLimit) second).age);
    }
}
