/*
 * Publishes the app-wide profile state as LiveData by registering as the listener of the AppState
 * singleton, and unregisters when cleared.
 */
package app.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.provider.AppState
import app.provider.ProviderListener
import com.quanefen.sight.common.util.ResourceUtil
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SettingsViewModel : ViewModel(), ProviderListener {
    var talkGroupStatus = MutableLiveData<AppState.ProfileState>()

    init {
        val provider = AppState.getInstance()
        // Assigning the listener replaces the previous one, so only the latest instance gets
        // callbacks.
        provider.listener = this
    }

    override fun onComplete() {
        // Launched on viewModelScope, which runs on the main thread, where LiveData.value must be
        // set.
        viewModelScope.launch {
            val provider = AppState.getInstance()
            talkGroupStatus.value = provider.state
        }
    }

    override fun onStart() {
    }

    override fun onCancel() {
    }

    override fun onCleared() {
        val provider = AppState.getInstance()
        // Clears the slot only if this instance still holds it, which keeps a newer registration.
        if (provider.listener === this) {
            provider.listener = null
        }
        super.onCleared()
    }

    inner class TagContext(val id: Int, val tag: String, val context: Context) {
        override fun toString(): String {
            return ResourceUtil.getString(context, tag, null)
        }
    }
}
