// Stand-in for Firebase Auth (a sign-in service, firebase-auth is not served), not the library:
// signs in with the custom token the app's server hands out. The user id is the token's "uid"
// claim when the token is a JWT, else the token itself; an empty token is refused.
package com.google.firebase.auth;

import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance(FirebaseApp.DEFAULT_APP_NAME);
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return instance(app.getName());
    }

    private static synchronized FirebaseAuth instance(String name) {
        FirebaseAuth auth = INSTANCES.get(name);
        if (auth == null) {
            auth = new FirebaseAuth();
            INSTANCES.put(name, auth);
        }
        return auth;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN",
                    "The custom token format is incorrect."));
        }
        String uid = token;
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                        StandardCharsets.UTF_8);
                uid = new JSONObject(payload).optString("uid", token);
            } catch (Exception ignored) {
                uid = token;
            }
        }
        final FirebaseUser user = new FirebaseUser(uid);
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        currentUser = null;
    }
}
