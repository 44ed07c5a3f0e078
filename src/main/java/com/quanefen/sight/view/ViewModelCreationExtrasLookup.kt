/*
 * Supplies the activity's default ViewModel CreationExtras on demand, as a no-argument function.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasLookup constructor(componentActivity: ComponentActivity) :
    Function0<CreationExtras> {
    var componentActivity: ComponentActivity

    /**
     * Reads the extras at each call rather than once at construction.
     */
    override fun invoke(): CreationExtras {
        return componentActivity.defaultViewModelCreationExtras
    }

    init {
        this.componentActivity = componentActivity
    }
}
