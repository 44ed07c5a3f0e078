/*
 * Gson type token that keeps the LodestoneTopicsResponse type available for JSON parsing.
 */
package com.quanefen.sight.repository

import com.quanefen.sight.dto.response.LodestoneTopicsResponse
import com.google.gson.reflect.TypeToken

class LodestoneTopicsRepositoryLoadLocalLodestoneTopicsListType1 :
    TypeToken<LodestoneTopicsResponse>()
