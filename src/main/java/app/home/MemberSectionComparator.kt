/*
 * Orders schedule member items by ascending section ID; any argument that is not a
 * ScheduleMemberItem fails the cast.
 */
package app.home

import app.ui.adapter.ScheduleMemberAdapter

class MemberSectionComparator<T> : Comparator<Any> {
    override fun compare(o: Any?, o1: Any?): Int {
        return compareValues(
            (o as ScheduleMemberAdapter.ScheduleMemberItem).member.sectionID,
            (o1 as ScheduleMemberAdapter.ScheduleMemberItem).member.sectionID
        )
    }
}
