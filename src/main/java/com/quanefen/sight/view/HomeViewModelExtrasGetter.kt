/*
 * Supplies the activity's default view-model creation extras on demand, as a lazy ViewModel
 * argument.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class HomeViewModelExtrasGetter(private val activity: ComponentActivity) :
    Function0<CreationExtras> {

    override fun invoke() = activity.defaultViewModelCreationExtras

}
