package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Firestore上のロケーション別環境設定文書と1対1に対応する型.
 *
 */
data class FirestoreEnvLocationResponse(
    /** Firestoreフィールド`bulkMergeItemApiEstimatedTimeMs`と1対1に対応. */
    @field:SerializedName("bulkMergeItemApiEstimatedTimeMs") var bulkMergeItemApiEstimatedTimeMs: Int = 0
) : Serializable
