/*
 * Subclassing TypeToken keeps the List<BelongCWLS> element type, which Gson needs to deserialize a
 * generic list.
 */
package com.quanefen.sight.db.room.dto

import app.dto.BelongCWLS
import com.google.gson.reflect.TypeToken

class BelongCWLSListTypeToken : TypeToken<List<BelongCWLS>>()
