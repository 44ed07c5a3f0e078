/*
 * Wraps a Kotlin function as a LiveData Observer that passes each value to it, and compares and
 * hashes by that function, so two wrappers around the same function are equal.
 */
package com.quanefen.sight.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ConsumerObserver(private val callback: (value: Any) -> Unit) : Observer<Any>, FunctionAdapter {

    override fun getFunctionDelegate() = callback

    override fun onChanged(value: Any) = callback.invoke(value)

    override fun equals(other: Any?) =

        if (other !is Observer<*>) false
        else if (other !is FunctionAdapter) false
        else getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() =
        getFunctionDelegate().hashCode()
}
