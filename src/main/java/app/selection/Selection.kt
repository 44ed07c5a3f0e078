package app.selection

class Selection {
  /**
   * Every Selection equals every other, since the class holds no state.
   */
  override fun equals(other: Any?): Boolean = this === other || other is Selection

  // Not hashable: always throws.
  override fun hashCode(): Int = throw NullPointerException()

  override fun toString(): String = "Selection(start=null, end=null, handlesCrossed=false)"
}
