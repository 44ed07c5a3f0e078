/*
 * Provider with a private constructor and a private instance slot in its companion.
 */
package app.provider

class ServiceRegistry private constructor() : app.provider.BaseApiProvider() {
    companion object Shared {
        private var instance: ServiceRegistry? = null
    }
}
