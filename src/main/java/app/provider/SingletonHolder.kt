/*
 * Lazily creates one shared provider, using double-checked locking on the companion object.
 */
package app.provider

class SingletonHolder private constructor() : app.provider.BaseApiProvider() {
    companion object Shared {
        /**
         * Volatile lets threads that skip the lock see the published instance.
         */
        @Volatile
        private var instance: SingletonHolder? = null
        fun getInstance(): SingletonHolder {
            return instance ?: synchronized(this) {
                instance ?: SingletonHolder().also { instance = it }
            }
        }
    }
}
