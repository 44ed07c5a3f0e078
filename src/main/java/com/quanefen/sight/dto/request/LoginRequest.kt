package com.quanefen.sight.dto.request

/**
 * ログイン処理で使用するリクエスト
 */
class LoginRequest {

    /**
     * キャラクタの確認
     *
     * @param appLocaleType 言語設定のタイプ
     */
    data class ConfirmCharacter(
        val appLocaleType: String,
    )

    /**
     * アプリトークンを登録する
     *
     * @param uid ユーザーUID
     */
    data class RegisterAppToken(
        val uid: String,
        val platform: Int,
        val appVersion: String,
    )

    /**
     * FCMトークンを登録する
     *
     * @param fcmToken Cloud Messagingより取得したFCMトークン
     */
    data class RegisterFcmToken(
        val fcmToken: String,
    )

    /**
     * 広告IDを登録する
     *
     * @param advertisingId 広告ID
     * @param isTrackingEnabled トラッキングが有効かどうか
     */
    data class RegisterAdvertisingId(
        val advertisingId: String,
        val isTrackingEnabled: Int,
    )
}
