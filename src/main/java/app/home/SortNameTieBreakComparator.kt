package app.home

import app.ui.adapter.ScheduleMemberAdapter

/**
 * Uses the character name only when the delegate ties. Items must be ScheduleMemberItem, or the cast throws
 * ClassCastException.
 */
class SortNameTieBreakComparator<T>(val delegate: MemberSectionComparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val result = delegate.compare(a, b)
        return if (result == 0) {
            compareValues((a as ScheduleMemberAdapter.ScheduleMemberItem).member.characterName, (b as ScheduleMemberAdapter.ScheduleMemberItem).member.characterName)
        } else result
    }
}
