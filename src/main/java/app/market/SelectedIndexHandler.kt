package app.market

class SelectedIndexHandler(
        val owner: BasePresenter
) : (Number) -> Unit {
    override fun invoke(value: Number) {
        // Any Number is truncated to Int; for example 2.7 selects index 2.
        owner.view.selectIndex(value.toInt())
    }
}
