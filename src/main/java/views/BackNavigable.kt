package views

/** A screen that pages between items: it can move a page, redraw its pages and say how it was started. */
interface BackNavigable {
    fun refreshPages()
    fun hasLaunchFlag(): Boolean
    fun movePage(next: Boolean)
}
