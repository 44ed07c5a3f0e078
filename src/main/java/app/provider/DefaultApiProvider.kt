package app.provider

internal class DefaultApiProvider : BaseApiProvider() {
    companion object {
        /** Made by its first user (ReportSubmitter's double-checked creation), null until then. */
        var instance: DefaultApiProvider? = null
    }
}
