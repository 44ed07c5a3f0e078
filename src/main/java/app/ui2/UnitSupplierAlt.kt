/*
 * Singleton no-argument function that does nothing, usable wherever a () -> Unit is required.
 */
package app.ui2

object UnitSupplierAlt : Function0<Unit> {

    override fun invoke() {
    }
}
