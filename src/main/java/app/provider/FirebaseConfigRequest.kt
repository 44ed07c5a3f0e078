/*
 * Fetches Firebase config for appId and platform, passing a HashMap copy of scopeData.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend inline fun getFirebaseConfig(
    scopeData: Map<String, String>,
    appId: String,
    platform: String,
) = SightApplication.R.firebaseService.getFirebaseConfig(HashMap(scopeData), appId, platform)
