/*
 * Stateless singleton whose invoke does nothing, for any () -> Unit slot.
 */
package com.quanefen.sight.widget

internal object ScripNoOpAction : () -> Unit {
    override fun invoke() {}
}
