package app.market

class SelectedIndexHandler(
        val owner: BasePresenter
) : (Number) -> Unit {
    override fun invoke(value: Number) {
        // The unzip progress goes to the update progress bar; any Number is truncated to Int.
        owner.view.showDownloadTotal(value.toInt())
    }
}
