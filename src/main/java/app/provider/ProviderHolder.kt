package app.provider

class ProviderHolder : BaseActivity2() {

    companion object {
        /**
         * This is mutable and starts null until something assigns it.
         */
        var instance: ProviderHolder? = null
    }
}
