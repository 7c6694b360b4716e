package com.google.api.services.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Google Drive REST client (google-api-services-drive): the requests the game
 * makes, none of which reaches Drive here; executing one fails with an IOException, as a request
 * without a signed-in account would.
 */
public class Drive {

    private final String applicationName;

    Drive(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public Files files() {
        return new Files();
    }

    public static final class Builder {
        private String applicationName;

        public Builder(NetHttpTransport transport, GsonFactory jsonFactory, GoogleAccountCredential credential) {
        }

        public Builder setApplicationName(String applicationName) {
            this.applicationName = applicationName;
            return this;
        }

        public Drive build() {
            return new Drive(applicationName);
        }
    }

    public final class Files {

        public Request<File> create(File metadata) {
            return new Request<>("create " + metadata.getName());
        }

        public Request<File> get(String fileId) {
            return new Request<>("get " + fileId);
        }

        public Request<Void> delete(String fileId) {
            return new Request<>("delete " + fileId);
        }

        public Request<File> update(String fileId, File metadata, AbstractInputStreamContent content) {
            return new Request<>("update " + fileId);
        }

        public Request<FileList> list() {
            return new Request<>("list");
        }
    }

    /**
     * One Drive request: its options are kept, executing it fails.
     */
    public static final class Request<T> {
        private final String what;
        private String spaces;

        Request(String what) {
            this.what = what;
        }

        public Request<T> setSpaces(String spaces) {
            this.spaces = spaces;
            return this;
        }

        public T execute() throws IOException {
            throw new IOException("Google Drive is not available: " + what);
        }

        public InputStream executeMediaAsInputStream() throws IOException {
            throw new IOException("Google Drive is not available: " + what);
        }
    }
}
