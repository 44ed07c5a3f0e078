/*
 * Mode 0 inverts the owner's filter flag and refreshes its items; any other mode asks its
 * presenter, if present, to reload.
 */
package app.ui

import android.view.View

class FilterToggleClickListener(
    private val owner : CategorySelectFragment,
    private val mode : Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                owner.refreshItems(!owner.isFilterActive)
            }
            else -> {
                owner.iPresenter?.reload()
            }
        }
    }
}
