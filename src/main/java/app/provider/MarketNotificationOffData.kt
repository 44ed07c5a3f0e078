/*
 * Turns off market sales notifications for all retainers by sending the map, the key and a request
 * with an empty list through marketService.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest

/**
 * 全リテイナーのマーケット販売通知をオフにする
 */
class MarketNotificationOffData(val key: String) {
    /**
     * 実行
     */
    suspend operator fun invoke(value: Map<String, String>): Any {
        return SightApplication.instance.marketService.setAllRetainersMarketSalesNotificationOff(value, key, MarketRequest.MarketRetainersSalesNotification(emptyList()))
    }
}
