package app.provider

class SingletonHolder2 : BaseApiProvider() {
  companion object {
    /**
     * Starts null and is mutable, so every reader must handle null.
     */
    var instance: SingletonHolder2? = null
  }
}
