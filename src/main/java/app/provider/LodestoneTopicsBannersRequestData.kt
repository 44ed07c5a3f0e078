/*
 * Requests Lodestone topic banners in one language, passing the headers map unchanged.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend fun LodestoneTopicsBannersRequestData(headers: Map<String, String>, lang: String) =
    SightApplication.instance.lodestoneTopicsService.getLodestoneTopicsBanners(headers, lang)
