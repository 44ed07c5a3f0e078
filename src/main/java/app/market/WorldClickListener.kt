/*
 * Click handler that ignores the clicked view and calls refreshWorld with the world name and two
 * flags fixed at construction.
 */
package app.market

import android.view.View

public class WorldClickListener(
    private val owner: PendingRequestState,
    private val worldName: String,
    private val first: Boolean,
    private val second: Boolean) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.refreshWorld(worldName, first, second)
    }
}
