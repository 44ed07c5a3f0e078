package app.alarm

/**
 * Localized keywords of the alarm chat command, with their default values.
 *
 * @param alarm Command name (default `/alarm`).
 * @param clear Clear keyword (default `clear`).
 * @param repeat Repeat keyword (default `rp`).
 * @param se Keyword defaulting to `se`.
 * @param et Keyword defaulting to `et`.
 * @param lt Keyword defaulting to `lt`.
 * @param st Keyword defaulting to `st`.
 * @param description Localized description text (default empty).
 */
data class LocalizedCommandArgs(
    var alarm: String = "/alarm",
    var clear: String = "clear",
    var repeat: String = "rp",
    var se: String = "se",
    var et: String = "et",
    var lt: String = "lt",
    var st: String = "st",
    var description: String = ""
)
