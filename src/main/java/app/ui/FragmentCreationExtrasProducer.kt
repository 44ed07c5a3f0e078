/*
 * Hands a fragment's view model lookup its host activity's creation extras; invoking before the
 * fragment is attached throws in requireActivity.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentCreationExtrasProducer(private val fragment : Fragment) : ()->CreationExtras
{
    override fun invoke() : CreationExtras = fragment.requireActivity().defaultViewModelCreationExtras
}
