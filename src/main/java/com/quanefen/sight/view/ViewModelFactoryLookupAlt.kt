/*
 * Supplies the activity's default ViewModelProvider.Factory lazily, through a no-argument
 * function.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryLookupAlt constructor(componentActivity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    var componentActivity: ComponentActivity

    /**
     * Reads the factory at each call rather than once at construction.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return componentActivity.defaultViewModelProviderFactory
    }

    init {
        this.componentActivity = componentActivity
    }
}
