package app.alarm

import app.dto.EorzeaAlarm
import java.util.Comparator

class AlarmOrderComparator<T> : Comparator<Any> {
    override fun compare(lhs: Any, rhs: Any): Int {
        // Throws ClassCastException unless both are EorzeaAlarm. The stored id orders them, and
        // compareValues puts a null id (not yet stored) first.
        var lAlarm = lhs as EorzeaAlarm
        var rAlarm = rhs as EorzeaAlarm
        return compareValues(lAlarm.id, rAlarm.id)
    }
}
