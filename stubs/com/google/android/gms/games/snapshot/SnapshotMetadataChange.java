package com.google.android.gms.games.snapshot;

import android.net.Uri;

/**
 * Stand-in for the changes written with a Play Games saved game (play-services-games, not
 * served). A null value leaves that field unchanged.
 */
public class SnapshotMetadataChange {

    public final String description;
    public final Long playedTimeMillis;
    public final Long progressValue;
    public final Uri coverImageUri;

    SnapshotMetadataChange(String description, Long playedTimeMillis, Long progressValue, Uri coverImageUri) {
        this.description = description;
        this.playedTimeMillis = playedTimeMillis;
        this.progressValue = progressValue;
        this.coverImageUri = coverImageUri;
    }

    public static final class Builder {
        private String description;
        private Long playedTimeMillis;
        private Long progressValue;
        private Uri coverImageUri;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setPlayedTimeMillis(Long playedTimeMillis) {
            this.playedTimeMillis = playedTimeMillis;
            return this;
        }

        public Builder setProgressValue(Long progressValue) {
            this.progressValue = progressValue;
            return this;
        }

        public Builder setCoverImageUri(Uri coverImageUri) {
            this.coverImageUri = coverImageUri;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description, playedTimeMillis, progressValue, coverImageUri);
        }
    }
}
