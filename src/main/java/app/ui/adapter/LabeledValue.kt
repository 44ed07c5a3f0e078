package app.ui.adapter

/**
 * A value paired with a display label; [toString] returns the label.
 */
abstract class LabeledValue<T : Any>(val value: T) {
    var label: String = ""

    /**
     * This is final, so the label is always what toString returns.
     */
    final override fun toString(): String {
        return label
    }
}
