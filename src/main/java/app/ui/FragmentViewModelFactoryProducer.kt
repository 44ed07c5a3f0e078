/*
 * Supplies the host activity's default view model factory to a fragment; requireActivity throws if
 * the fragment is detached.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentViewModelFactoryProducer(private val fragment : Fragment) : ()->ViewModelProvider.Factory
{
    override fun invoke() : ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
