/*
 * Koin scope setup lambda; the definition has no qualifier and gets one ViewModelFactory-built
 * instance per scope.
 */
package com.quanefen.sight.view

import app.home.RetainerVentureStore
import org.koin.dsl.ScopeDSL

// Registers RetainerVentureStore as a scoped definition
object ViewModelModuleInitializer : (ScopeDSL) -> Unit {
    override fun invoke(moduleHolder: ScopeDSL) {
        moduleHolder.scoped<RetainerVentureStore>(null, ViewModelFactory)
    }
}
