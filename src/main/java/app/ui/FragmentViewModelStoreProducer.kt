/*
 * Returns the host activity's view model store, so view models are scoped to the activity.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentViewModelStoreProducer(private val fragment : Fragment) : ()->ViewModelStore
{
	override fun invoke() : ViewModelStore = fragment.requireActivity().viewModelStore
}
