/*
 * Holds a clock reading in millis with its formatted time and AM/PM text.
 */
package app.alarm

data class EorzeaClockData(
    val timeMillis: Long,
    val timeString: String,
    val ampmString: String
)
