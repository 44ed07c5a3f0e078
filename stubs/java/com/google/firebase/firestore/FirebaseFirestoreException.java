// Stand-in for Cloud Firestore's FirebaseFirestoreException (firebase-firestore is not served), not the library.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public enum Code {
        OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS,
        PERMISSION_DENIED, RESOURCE_EXHAUSTED, FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE,
        UNIMPLEMENTED, INTERNAL, UNAVAILABLE, DATA_LOSS, UNAUTHENTICATED;

        public int value() {
            return ordinal();
        }
    }

    private final Code code;

    /**
     * Neither constructor checks its arguments; the library rejects a null message and the OK
     * code.
     */
    public FirebaseFirestoreException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public FirebaseFirestoreException(String message, Code code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
