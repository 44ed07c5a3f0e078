/*
 * Returns the activity's ViewModelStore when invoked, scoping lazily created view models to it.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SoundSelectViewModelStoreGetter(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore

}
