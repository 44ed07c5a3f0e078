package com.quanefen.sight.dto.response

import ca.b_2

/**
 * The property is named param, unlike the string given to its annotation.
 */
data class SalesNotification(
    @b_2("soldNotification") var param: SalesNotificationParam
)
