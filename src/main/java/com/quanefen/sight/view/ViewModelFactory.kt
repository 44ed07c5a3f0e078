/*
 * Koin definition function that ignores its scope and parameters and builds a new
 * RetainerVentureStore on every call.
 */
package com.quanefen.sight.view

import app.home.RetainerVentureStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ViewModelFactory : (Scope, ParametersHolder) -> RetainerVentureStore {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RetainerVentureStore {
        return RetainerVentureStore()
    }
}
