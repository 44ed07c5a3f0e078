package com.quanefen.sight.view

import app.home.RetainerVentureStore

// Registers RetainerVentureStore as a scoped definition
object ViewModelModuleInitializer : rb.l_2<yd.a_2, Unit> {
    override fun invoke(moduleHolder: yd.a_2) {
        // Registered as Scoped, with ViewModelFactory building each RetainerVentureStore instance.
        val definition = qd.a_2(moduleHolder.a, RetainerVentureStore::class, ViewModelFactory, qd.c_2.Scoped)
        moduleHolder.b.a(rd.b_2(definition))
    }
}
