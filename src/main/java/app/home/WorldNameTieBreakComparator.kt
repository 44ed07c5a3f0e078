/*
 * Runs any base comparator and, only on a tie, orders ScheduleMemberItem entries by member.world;
 * it starts the world, portrait, cid chain.
 */
package app.home

import app.ui.adapter.ScheduleMemberAdapter

class WorldNameTieBreakComparator<T>(val delegate: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val result = delegate.compare(a, b)
        return if (result == 0) {
            compareValues((a as ScheduleMemberAdapter.ScheduleMemberItem).member.world, (b as ScheduleMemberAdapter.ScheduleMemberItem).member.world)
        } else result
    }
}
