/*
 * Pairs a module definition with an optional selection, exposing it only as ModuleSelection.
 */
package app.module

import app.moduledef.ModuleDef
import app.moduleselection.ModuleSelection
import app.moduleselection.ModuleSelectionImpl

class ModuleHolder(
  selection: ModuleSelectionImpl?,
  val module: ModuleDef,
) {
  val selection: ModuleSelection? = selection
}
