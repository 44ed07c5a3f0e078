package app.widget

/**
 * What one widget's data is fetched for (a character, or a character and an NPC); the data sources
 * and error handlers take it, and each kind compares by its own fields.
 */
interface WidgetParameter
