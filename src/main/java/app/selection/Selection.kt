package app.selection

class Selection {
  /**
   * Every Selection equals every other, since the class holds no state.
   */
  override fun equals(other: Any?): Boolean = this === other || other is Selection

  // All instances are equal, so they share one hash code.
  override fun hashCode(): Int = javaClass.hashCode()

  override fun toString(): String = "Selection(start=null, end=null, handlesCrossed=false)"
}
