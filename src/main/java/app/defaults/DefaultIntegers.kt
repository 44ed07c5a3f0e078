/*
 * Holds a fixed, insertion-ordered set of two default integers.
 */
package app.defaults

object DefaultIntegers {
  val defaultIntegers: LinkedHashSet<Int> = linkedSetOf(7, 20)
}
