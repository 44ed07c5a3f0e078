/*
 * Wraps an activity as a no-argument function that returns its default view-model creation extras
 * on each call.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProducer(
    private val activity: ComponentActivity
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
