/*
 * Contract for a selection manager: current state, selections keyed by id, and lifecycle calls.
 */
package app.selection

interface SelectionManager {
  val selection: SelectionState
  val selections: Map<Long, Selection?>

  fun anchorId(): Long
  fun reset()
  fun isActive(): Boolean
  fun release()
  fun clear()
  fun flush()
  fun start()
  fun unsubscribe()
}
