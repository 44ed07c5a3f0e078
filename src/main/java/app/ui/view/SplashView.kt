package app.ui.view

import android.app.Dialog

interface SplashView : ListBaseView {
    fun getItems(): ArrayList<Any?>
    fun getCount(): Int
    fun refresh()
    /**
     * Return type is non-null, so every id needs a Dialog or an exception.
     */
    fun buildDialog(id: Int): Dialog
}
