package app.ui.view

/**
 * Base of the view interfaces that the presenters drive (a screen, a fragment or a dialog); each
 * interface extending it names the members its presenter calls.
 */
interface PurchaseView
