/*
 * A pointer listener whose state provider is built once, from the state wrapped as PointerType.
 */
package app.pointer

import app.util.StringUtils

class PointerHandler(
  state: Int,
  val callback: (PointerType) -> Boolean,
) : PointerListener {
  val stateProvider = StringUtils.stateOf(PointerType(state))
}
