package app.provider

import com.quanefen.sight.SightApplication

/**
 * Passes all three arguments unchanged to the fellowship service.
 */
suspend fun getFellowshipBbsCoroutine(
    scope: Map<String, Any>, fellowshipId: String, fellowshipKey: Long
) = SightApplication.instance.fellowshipService.getFellowshipBbs(scope, fellowshipId, fellowshipKey)
