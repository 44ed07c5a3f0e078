/*
 * Exception handler usable as a function value; it only reads the message.
 */
package app.market

object ErrorLogger : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        e.message
    }
}
