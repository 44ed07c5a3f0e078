/*
 * Orders retainer venture details by creation Unix time, ascending, so sorting puts the oldest
 * first.
 */
package app.market

import com.quanefen.sight.dto.response.RetainerVentureDetail

class RetainerVentureTimeComparator : Comparator<RetainerVentureDetail> {
    override fun compare(p0: RetainerVentureDetail, p1: RetainerVentureDetail): Int {
        return compareValues(p0.createUnixTime, p1.createUnixTime)
    }
}
