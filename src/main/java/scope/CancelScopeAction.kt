package scope

import org.koin.core.context.KoinContext

/**
 * Ends the retainer-venture flow's Koin scope ("RetainerVenture", declared where Koin starts):
 * closing it drops the objects kept for the flow. Does nothing when Koin was never started or
 * the scope was not opened.
 */
class CancelScopeAction(private val context: KoinContext) : () -> Unit {
    override fun invoke() {
        context.getOrNull()?.getScopeOrNull("RetainerVenture")?.close()
    }
}
