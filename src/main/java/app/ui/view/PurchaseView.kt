package app.ui.view

/**
 * Common root of the screens' view interfaces that their presenters talk to; the screens
 * implement it through their own view interface.
 */
interface PurchaseView
