/*
 * Forwards a prepared retainer venture restore request, with requestData, to the application's
 * item service and returns its result.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest

/**
 * requestData and request are passed on unchanged; no values are built here.
 */
public suspend fun restoreRetainerVentureCoroutine(
        requestData: Map<String, String>,
        request: RestoreRetainerVentureRequest
) =
        SightApplication
                .instance// Item
                .itemService
                .restoreRetainerVenture(
                        requestData,
                        request
                )
