package app.model4

import java.io.Serializable

/**
 * A purchase limit for one age band: ageFrom 0 means "under ageTo", ageTo 0 means "ageFrom and over",
 * limit 0 means no limit.
 */
data class BillingLimit(val ageFrom: Int, val ageTo: Int, val limit: Int) : Serializable
