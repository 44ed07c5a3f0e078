/*
 * Compares member.cid only when the portrait comparator ties, ending the world, portrait, cid
 * chain; items must be ScheduleMemberItem or the cast throws.
 */
package app.home

import app.ui.adapter.ScheduleMemberAdapter

class LodestoneIdTieBreakComparator<T>(val delegate: PortraitUrlTieBreakComparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val result = delegate.compare(a, b)
        return if (result == 0) {
            compareValues((a as ScheduleMemberAdapter.ScheduleMemberItem).member.cid, (b as ScheduleMemberAdapter.ScheduleMemberItem).member.cid)
        } else result
    }
}
