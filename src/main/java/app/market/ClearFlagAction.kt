/*
 * A no-argument callback that only sets the schedule presenter's loading flag to false.
 */
package app.market

import kotlin.jvm.internal.Lambda

public class ClearFlagAction(private val owner: SchedulePresenter) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        owner.loading = false
    }
}
