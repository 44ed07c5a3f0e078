/*
 * Keeps one lazily created, process-wide ApiProvider, built under a lock after a double check of a
 * volatile field.
 */
package app.provider

class ApiProvider : BaseApiProvider() {


    companion object {
        @Volatile
        private var instance: ApiProvider? = null
        fun getInstance(): ApiProvider {
            return instance ?: synchronized(this) {
                instance ?: ApiProvider().also { instance = it }
            }
        }
    }

}
