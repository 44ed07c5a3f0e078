/*
 * Returns the activity's default view model factory, reading it from the activity each time it is
 * invoked.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ItemListFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
