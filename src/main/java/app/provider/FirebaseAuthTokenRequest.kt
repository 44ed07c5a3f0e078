/*
 * Fetches a Firebase auth token, passing the service a HashMap copy of scopeData.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend inline fun getFirebaseAuthToken(
    scopeData: Map<String, String>,
) = SightApplication.R.firebaseService.getFirebaseAuthToken(HashMap(scopeData))
