package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Reads the activity's store on every call instead of keeping one copy.
 */
class ViewModelStoreProvider(private val activity : ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
