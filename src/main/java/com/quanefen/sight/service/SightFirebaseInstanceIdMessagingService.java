package com.quanefen.sight.service;

import android.support.v4.media.session.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class SightFirebaseInstanceIdMessagingService extends FirebaseInstanceIdService {

    static {
        MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.a();
    }

    /**
     * Runs when Firebase reports a new instance-ID token; the new token is read from
     * FirebaseInstanceId and nothing else here reacts.
     */
    @Override
    public final void onTokenRefresh() {
        FirebaseInstanceId.getInstance().getToken();
    }
}
