/*
 * Declares three argument-free hooks: start, completion and cancellation.
 */
package app.provider

interface ProviderListener {

    fun onStart()

    fun onComplete()

    fun onCancel()
}
