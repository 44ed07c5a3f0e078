package app.media

/**
 * 時計の表示時間帯: LT local time, ET Eorzea time, ST server time.
 * [value] is what the home grid stores in its "timezone" column.
 */
enum class TimeLabelType(val value: Int) {
    LT(0),
    ET(1),
    ST(2);

    companion object {
        @JvmField
        val all: List<TimeLabelType> = values().toList()
    }
}
