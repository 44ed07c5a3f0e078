/*
 * A no-argument callback that only asks the report submitter's view to refresh.
 */
package app.market

import kotlin.jvm.internal.Lambda

public class RefreshAction5(private val owner: ReportSubmitter) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        owner.view.refresh()
    }
}
