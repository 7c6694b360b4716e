package com.google.api.client.json.gson;

/**
 * Stand-in for the JSON parser factory of the Google API client (google-http-client-gson).
 */
public class GsonFactory {
}
