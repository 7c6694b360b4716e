/*
 * Firebase messaging service that overrides nothing, keeping the base class behavior.
 */
package com.valtavik.jallalor;

import com.google.firebase.messaging.FirebaseMessagingService;

public class JallalorAndrMessagingService extends FirebaseMessagingService {
}
