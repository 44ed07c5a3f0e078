/*
 * Wraps an integer pointer kind, printing 1 as Touch, 2 as Keyboard, else Error.
 */
package app.pointer

data class PointerType(val type: Int) {
  override fun toString(): String =
    when (type) {
      1 -> "Touch"
      2 -> "Keyboard"
      else -> "Error"
    }
}
