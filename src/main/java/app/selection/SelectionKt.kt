/*
 * Offers a selection-manager local that defaults to null, and an id check returning false for null
 * managers.
 */
package app.selection

import app.runtime.localValueOf

val lazyDefault = localValueOf<SelectionManager?> { null }

fun hasSelection(manager: SelectionManager?, id: Long): Boolean =
  manager?.selections?.containsKey(id) == true
