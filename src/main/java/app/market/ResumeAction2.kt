package app.market


public class ResumeAction2(private val owner: RetainerMarketPresenter) : Function0<Unit> {
    /**
     * Takes no arguments; each call only resumes the owner's view.
     */
    override fun invoke() {
        owner.view.resume()
    }
}
