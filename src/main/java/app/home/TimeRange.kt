/*
 * Holds a start and end time, their alert settings and a time list.
 */
package app.home

data class TimeRange(
    var startTime: Int,
    var endTime: Int,
    var startAlert: Boolean,
    var endAlert: Boolean,
    var alertType: AlertType,
    var timeList: List<Int>
) {
    /**
     * Leaves both alerts off with ALERT_NONE.
     */
    constructor(startTime: Int, endTime: Int, timeList: List<Int>) :
        this(startTime, endTime, false, false, AlertType.ALERT_NONE, timeList)
}
