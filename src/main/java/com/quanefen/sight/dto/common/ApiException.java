/*
 * Carries a failed API call's HTTP status with an ApiErrorInfo, given directly or looked up from
 * the numeric code in a JSON body shaped like {"error":{"code":N}}; error stays null for a missing
 * or unparseable body.
 */
package com.quanefen.sight.dto.common;

import app.chat.stamp.ApiErrorInfo;

import activity.tracker.GameDataCache;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ApiException extends Exception {

    public static final int DEFAULT_CODE = 0;

    public int httpCode;//HTTPリクエストのエラーコード
    public ApiErrorInfo error;

    public ApiException(int code, ApiErrorInfo errorInfo) {
        httpCode = code;
        error = errorInfo;
    }

    public ApiException(int code, ResponseBody body) {
        httpCode = code;
        if (body == null) return;
        try {
            // string() consumes the OkHttp body, so it cannot be read again after this.
            String s = body.string();
            JSONObject json = new JSONObject(s);
            JSONObject errorJson = json.getJSONObject("error");
            int errorCode = errorJson.getInt("code");
            error = GameDataCache.instance.findRecordById(errorCode);
        }
        catch (Exception e) {
            // an unreadable error body leaves error unset
        }
    }

    /**
     * httpCode keeps Java's int default of 0, the same value as DEFAULT_CODE.
     */
    public ApiException(ApiErrorInfo errorInfo) {
        error = errorInfo;
    }
}
