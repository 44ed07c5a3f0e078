package app.home

/**
 * What is wrong with one row of the notice hours: nothing, hours taken by another row, or a start
 * after its end.
 */
enum class AlertType {
    ALERT_NONE,
    ALERT_OVERLAP,
    ALERT_REVERSE
}
