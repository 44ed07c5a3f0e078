/*
 * Returns the activity's default creation extras each time it is invoked, for lazy ViewModel
 * creation.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class SoundSelectViewModelExtrasGetter(private val activity: ComponentActivity) :
    Function0<CreationExtras> {

    override fun invoke() = activity.defaultViewModelCreationExtras

}
