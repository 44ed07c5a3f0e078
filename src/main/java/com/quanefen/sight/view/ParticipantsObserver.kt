/*
 * Adapts a ParticipantsUpdater into a lifecycle Observer of participant lists, passing each
 * changed list to the updater and exposing the updater as its function delegate.
 */
package com.quanefen.sight.view

import androidx.lifecycle.Observer
import app.dto.AddressBookCharacterDto
import kotlin.jvm.internal.FunctionAdapter

class ParticipantsObserver(private val updater : ParticipantsUpdater) : Observer<List<AddressBookCharacterDto>>, FunctionAdapter {
    override fun getFunctionDelegate() : Function<*> = updater
    override fun onChanged(list: List<AddressBookCharacterDto>) = updater(list)

    /**
     * Equality goes by the wrapped updater, so two such observers over the same updater compare
     * equal and share a hash code.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return updater == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = updater.hashCode()
}
