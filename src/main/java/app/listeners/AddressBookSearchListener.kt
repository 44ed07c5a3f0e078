package app.listeners

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.AddressBookActivity

internal class AddressBookSearchListener(private val activity: AddressBookActivity) : SearchView.k_2 {
    /**
     * Typing and submitting run the same filter, so submitting adds nothing that typing did not.
     */
    public override fun a(newText: String) {
        activity.viewModel.filter(newText)
    }

    public override fun b(query: String) {
        activity.viewModel.filter(query)
    }
}
