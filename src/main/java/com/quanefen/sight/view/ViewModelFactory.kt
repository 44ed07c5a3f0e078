package com.quanefen.sight.view

import app.home.RetainerVentureStore

object ViewModelFactory : rb.p_2<xd.b_2, ud.a_2, RetainerVentureStore> {
    /**
     * Scope and parameters are ignored; every call builds a new RetainerVentureStore.
     */
    override fun invoke(scope: xd.b_2, parameters: ud.a_2): RetainerVentureStore {
        return RetainerVentureStore()
    }
}
