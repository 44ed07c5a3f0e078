/*
 * Holds one lazily created shared BaseApiProvider with no members of its own, built by the same
 * double-checked locking as SightRequestHelper.
 */
package app.provider

class SightRequestHolder : BaseApiProvider() {
    companion object {
        @Volatile
        private lateinit var instance: SightRequestHolder
        fun getInstance():SightRequestHolder {
            if (::instance.isInitialized) {
                return instance
            }
            synchronized(this) {
                if (!::instance.isInitialized) {
                    instance = SightRequestHolder()
                }
                return instance
            }
        }
    }

}
