/*
 * A StorageView that also receives onBack, with no other additions.
 */
package app.ui.view

interface StorageDetailView : StorageView {
    fun onBack()
}
