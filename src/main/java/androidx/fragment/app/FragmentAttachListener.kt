/*
 * Forwards each attach callback to the wrapped fragment's onAttachFragment.
 */
package androidx.fragment.app

class FragmentAttachListener(val fragment: Fragment) : ToggleBlockAction {

    override fun attachFragment(fragment: Fragment) {
        this.fragment.onAttachFragment(fragment)
    }
}
