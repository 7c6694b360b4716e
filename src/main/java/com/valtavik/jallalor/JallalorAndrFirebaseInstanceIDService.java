/*
 * Firebase messaging service whose only behavior is logging each refreshed registration token at
 * debug level under the tag FBBel.
 */
package com.valtavik.jallalor;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class JallalorAndrFirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public final void onNewToken(String token) {
        final String refreshedToken = token;

        Log.d("FBBel", ">>> Refreshed token: " + refreshedToken);
    }
}
