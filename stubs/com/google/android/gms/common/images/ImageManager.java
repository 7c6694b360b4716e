package com.google.android.gms.common.images;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Stand-in for Play services' image loader (play-services-base), with the members the
 * leaderboard screen names: one shared instance in i, and a(uri, view) that shows the image at a
 * local uri.
 */
public class ImageManager {

    public static ImageManager i;

    public ImageManager(Context context) {
    }

    public void a(Uri uri, ImageView view) {
        view.setImageURI(uri);
    }
}
