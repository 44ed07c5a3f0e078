/*
 * Returns the activity's default view-model creation extras each time it is called, for lazy
 * view-model setup.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasGetter(private val activity: ComponentActivity) : Function0<CreationExtras?> {
    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
