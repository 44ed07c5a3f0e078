/*
 * Compares member.portrait only when the wrapped world-name comparator ties, so sorting goes by
 * world, then portrait; items that aren't ScheduleMemberItem throw ClassCastException.
 */
package app.home

import app.ui.adapter.ScheduleMemberAdapter

class PortraitUrlTieBreakComparator<T>(val delegate: WorldNameTieBreakComparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val result = delegate.compare(a, b)
        return if (result == 0) {
            compareValues((a as ScheduleMemberAdapter.ScheduleMemberItem).member.portrait, (b as ScheduleMemberAdapter.ScheduleMemberItem).member.portrait)
        } else result
    }
}
