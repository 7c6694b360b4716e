package com.google.api.client.http.javanet;

/**
 * Stand-in for the HTTP transport of the Google API client (google-http-client); Drive requests
 * never leave the device here.
 */
public class NetHttpTransport {
}
