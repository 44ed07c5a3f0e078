/*
 * Single-field Gson body that sends the given Integer under visibleOnlineStatus, or omits it when
 * null under default settings.
 */
package com.quanefen.sight.dto.request;

import com.google.gson.annotations.SerializedName;

public class SettingRequest {

    public static class OnlineStatusSetting {

        @SerializedName("visibleOnlineStatus")
        private final Integer visibleOnlineStatus;

        public OnlineStatusSetting(Integer visibleOnlineStatus){
            this.visibleOnlineStatus = visibleOnlineStatus;
        }
    }
}
