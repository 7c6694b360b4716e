package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging's message type (firebase-messaging); no message is ever
 * received here.
 */
public class RemoteMessage {
}
