/*
 * A no-argument callback that forwards a single resume call to the presenter's view.
 */
package app.market

import kotlin.jvm.internal.Lambda

public class ResumeAction2(private val owner: RetainerMarketPresenter) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        owner.view.resume()
    }
}
