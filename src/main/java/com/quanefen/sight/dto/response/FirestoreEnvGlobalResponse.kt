package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Firestore上のグローバル環境設定文書と1対1に対応する型.
 *
 */
data class FirestoreEnvGlobalResponse(
    /** Firestoreフィールド`fqdnNTP`と1対1に対応. */
    @field:SerializedName("fqdnNTP") var fqdnNTP: String = "",
    /** Firestoreフィールド`uriAppWeb`と1対1に対応. */
    @field:SerializedName("uriAppWeb") var uriAppWeb: String = "",
    /** Firestoreフィールド`uriAppResources`と1対1に対応. */
    @field:SerializedName("uriAppResources") var uriAppResources: String = "",
    /** Firestoreフィールド`uriCdn1`と1対1に対応. */
    @field:SerializedName("uriCdn1") var uriCdn1: String = "",
    /** Firestoreフィールド`uriCdn2`と1対1に対応. */
    @field:SerializedName("uriCdn2") var uriCdn2: String = "",
    /** Firestoreフィールド`uriCdnLds`と1対1に対応. */
    @field:SerializedName("uriCdnLds") var uriCdnLds: String = "",
    /** Firestoreフィールド`uriLodestone`と1対1に対応. */
    @field:SerializedName("uriLodestone") var uriLodestone: String = ""
) : Serializable {
}
