package app.ui.view

/**
 * The news notification settings screen as a view; no presenter calls back into it yet.
 */
interface SettingsListener : PurchaseView
