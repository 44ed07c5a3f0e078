/*
 * Returns the activity's default ViewModelProvider factory each time it is invoked, for lazy
 * ViewModel creation.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SoundSelectViewModelFactoryGetter(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {

    override fun invoke() = activity.defaultViewModelProviderFactory

}
