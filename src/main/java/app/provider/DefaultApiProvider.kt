package app.provider

internal class DefaultApiProvider : BaseApiProvider() {
    companion object {
        /**
         * Must be assigned before first read, or access throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: DefaultApiProvider
    }
}
