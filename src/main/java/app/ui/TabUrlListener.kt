package app.ui

import com.google.android.material.tabs.TabLayout

/**
 * Loads the URL that belongs to the selected tab into the host's web view.
 */
class TabUrlListener(
    private val host: LodestoneNewsFragment,
    private val urlTab0: String,
    private val urlTab1: String,
    private val urlTab2: String,
    private val urlTab3: String,
    private val urlTab4: String
) : TabLayout.OnTabSelectedListener {

    /**
     * Reselecting the current tab does nothing, so the page is not reloaded.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Positions 0 to 4 each load their own URL; any other position is ignored.
        when (tab.position) {
            0 -> host.binding!!.webView.setUrl(urlTab0)
            1 -> host.binding!!.webView.setUrl(urlTab1)
            2 -> host.binding!!.webView.setUrl(urlTab2)
            3 -> host.binding!!.webView.setUrl(urlTab3)
            4 -> host.binding!!.webView.setUrl(urlTab4)
            else -> { /* unknown tab - do nothing */ }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
}
