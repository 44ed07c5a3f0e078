/*
 * Singleton with an empty invoke, the same shape as ScripNoOpAction.
 */
package com.quanefen.sight.widget

internal object ScripNoOpCallback : () -> Unit {
    override fun invoke() {}
}
