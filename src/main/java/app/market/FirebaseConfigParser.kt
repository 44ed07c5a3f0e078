/*
 * Parses a Firebase client configuration JSON from a response body and keeps it as the only config
 * record in Realm. The project ID and storage bucket are read, along with the first client's first
 * API key and its mobile SDK app ID. Only after all four succeed are the old records deleted in
 * one transaction and the new one inserted in a second. The presenter's onConfigParsed runs last,
 * after the new record is committed. A null body does nothing.
 */
package app.market

import app.realm.RealmProvider
import com.quanefen.sight.realm.FirebaseConfigRealmObject
import io.realm.RealmResults
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class FirebaseConfigParser(private val presenter: BasePresenter) : (ResponseBody?) -> Unit {

    @Override
    override fun invoke(responseBody: ResponseBody?) {
        if (responseBody != null) {
            val firebaseConfig = FirebaseConfigRealmObject()
            try {
                // Fields are set in order. A JSON or IO error stops parsing there; nothing is
                // stored and the presenter is not notified.
                val config: JSONObject = JSONObject(responseBody.string())
                firebaseConfig.setProjectID(
                    config.getJSONObject("project_info").get("project_id") as String
                )
                firebaseConfig.setStorageBucket(
                    config.getJSONObject("project_info").get("storage_bucket") as String
                )
                firebaseConfig.setApiKey(
                    config.getJSONArray("client")
                        .getJSONObject(0)
                        .getJSONArray("api_key")
                        .getJSONObject(0)
                        .get("current_key") as String
                )
                firebaseConfig.setApplicationId(
                    config.getJSONArray("client")
                        .getJSONObject(0)
                        .getJSONObject("client_info")
                        .get("mobilesdk_app_id") as String
                )
            } catch (e: JSONException) {
                e.printStackTrace()
                return
            } catch (e: IOException) {
                e.printStackTrace()
                return
            }

            // Replace any stored config with the newly parsed one
            val realmObject = FirebaseConfigRealmObject()
            val realm = RealmProvider.getRealm()
            val realmResults: RealmResults<FirebaseConfigRealmObject> =
                realm.where(realmObject.javaClass).findAll()
            realm.beginTransaction()
            realmResults.deleteAllFromRealm()
            realm.commitTransaction()
            realm.close()

            // The insert uses a fresh Realm instance after the first was closed, so the delete is
            // already committed before the insert begins.
            val realm2 = RealmProvider.getRealm()
            realm2.beginTransaction()
            realm2.insert(firebaseConfig)
            realm2.commitTransaction()
            realm2.close()

            presenter.onConfigParsed()
        }
    }
}
