package com.google.api.client.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the content of an upload (google-http-client): a type and a stream of bytes.
 */
public abstract class AbstractInputStreamContent {

    private final String type;

    protected AbstractInputStreamContent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public abstract InputStream getInputStream() throws IOException;
}
