package app.provider

import app.market.StatusUpdateAction

class VoidCallback(private val onComplete: StatusUpdateAction?) : (Void?) -> Unit {
    /**
     * The delivered value is ignored, and the completion action runs only if set.
     */
    override fun invoke(value: Void?) {
        onComplete?.invoke()
    }
}
