package app.market

import app.ui.view.PointExpirationDateView

/**
 * Holds only the view and defines no behaviour of its own.
 */
class PointExpirationDatePresenter(
    private val pointExpirationDateView : PointExpirationDateView
) {
    /** The screen the wallet handlers report to. */
    val view: PointExpirationDateView get() = pointExpirationDateView
}
