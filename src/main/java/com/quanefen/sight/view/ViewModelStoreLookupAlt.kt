/*
 * Supplies the activity's ViewModelStore lazily, through a no-argument function.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreLookupAlt constructor(componentActivity: ComponentActivity) :
    Function0<ViewModelStore> {
    var componentActivity: ComponentActivity

    /**
     * Deferred to the call, since ComponentActivity throws if the store is read before attachment.
     */
    override fun invoke(): ViewModelStore {
        return componentActivity.viewModelStore
    }

    init {
        this.componentActivity = componentActivity
    }
}
