package app.market

class SelectedIndexHandler(
        val owner: BasePresenter
) : (Number) -> Unit {
    override fun invoke(value: Number) {
        // The unzip progress (percent) is shown like the download: any Number is truncated to Int.
        owner.view.updateDownloadProgress(100, value.toInt())
    }
}
