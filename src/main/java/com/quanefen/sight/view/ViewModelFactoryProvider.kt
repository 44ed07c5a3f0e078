package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Reads the activity's factory on every call instead of keeping one copy.
 */
class ViewModelFactoryProvider(private val activity : ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
