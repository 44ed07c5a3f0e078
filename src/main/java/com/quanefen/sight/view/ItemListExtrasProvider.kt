/*
 * Returns the activity's default view model creation extras, reading them from the activity each
 * time it is invoked.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ItemListExtrasProvider(private val activity: ComponentActivity) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
