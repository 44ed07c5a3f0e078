// Stand-in for Firebase Auth's AuthResult (firebase-auth is not served), not the library.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
