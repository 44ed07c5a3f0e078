/*
 * Supplies the activity's default view-model factory on demand, as a lazy ViewModel argument.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class HomeViewModelFactoryGetter(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {

    override fun invoke() = activity.defaultViewModelProviderFactory

}
