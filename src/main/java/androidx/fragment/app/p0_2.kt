/*
 * Builds lifecycle h0_2 objects for a Fragment from a model class and producers, and reads an
 * OwnerLazy's value as an m0_2.
 */
@file:JvmName("p0_2")

package androidx.fragment.app

import lazy.OwnerLazy
import producer.Producer

/**
 * The cast throws ClassCastException when the value is of any other type.
 */
fun storeProducer(fragmentViewModelLazy: OwnerLazy<*>): androidx.lifecycle.m0_2 =
    fragmentViewModelLazy.value as androidx.lifecycle.m0_2

fun Fragment.createViewModelProvider(
    modelClass: kotlin.jvm.internal.c_2,
    storeProducer: Producer,
    extrasProducer: Producer,
    factoryProducer: Producer,
): androidx.lifecycle.h0_2<*> {
    // The arguments reach h0_2 as store, factory, extras, not in this function's parameter order,
    // so extras and factory swap places.
    return androidx.lifecycle.h0_2(
        modelClass,
        storeProducer,
        factoryProducer,
        extrasProducer
    )
}
