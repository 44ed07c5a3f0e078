/*
 * Subclassing TypeToken keeps List<Int> at runtime, so Gson can deserialize integer lists despite
 * type erasure.
 */
package com.quanefen.sight.model

import com.google.gson.reflect.TypeToken

class StainConditionQuestsType : TypeToken<List<Int>>()
