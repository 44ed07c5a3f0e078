/*
 * Declares a single no-argument refresh hook for implementers to run on request.
 */
package app.provider

interface Refreshable {
    fun refresh()
}
