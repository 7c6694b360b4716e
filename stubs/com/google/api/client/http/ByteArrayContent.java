package com.google.api.client.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Stand-in for bytes to upload (google-http-client).
 */
public class ByteArrayContent extends AbstractInputStreamContent {

    private final byte[] bytes;
    private final int offset;
    private final int length;

    public ByteArrayContent(String type, byte[] bytes, int offset, int length) {
        super(type);
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public InputStream getInputStream() {
        return new ByteArrayInputStream(bytes, offset, length);
    }
}
