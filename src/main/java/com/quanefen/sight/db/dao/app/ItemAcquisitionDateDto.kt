/*
 * Holds a character id, a retainer flag and an update time, each with a default.
 */
package com.quanefen.sight.db.dao.app

public data class ItemAcquisitionDateDto(
	@JvmField public var characterId: String = "",
	@JvmField public var isRetainer: Boolean = false,
	@JvmField public var updatedAt: Long = 0,
)
