/*
 * Returns the activity's view model store, looked up from the activity only when invoked.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ItemListStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
