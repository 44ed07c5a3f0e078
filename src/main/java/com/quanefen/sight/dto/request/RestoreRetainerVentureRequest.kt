/*
 * Holds one mutable retainerId string; its default lets callers build it without arguments.
 */
package com.quanefen.sight.dto.request

data class RestoreRetainerVentureRequest(
    var retainerId: String = "",
)
