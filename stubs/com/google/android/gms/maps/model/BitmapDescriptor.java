/* Stand-in for the Google Maps SDK (play-services-maps needs Google Play services, which a JVM host lacks): only the members the app calls, working from state it keeps. */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** A marker image: a bitmap, or a resource, asset or file that is decoded when the map draws it. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resId;
    private final String asset;
    private final String path;

    BitmapDescriptor(Bitmap bitmap, int resId, String asset, String path) {
        this.bitmap = bitmap;
        this.resId = resId;
        this.asset = asset;
        this.path = path;
    }

    /** The image, or null when its source cannot be read. */
    public Bitmap load(Context context) {
        if (bitmap != null) {
            return bitmap;
        }
        try {
            if (resId != 0) {
                return BitmapFactory.decodeResource(context.getResources(), resId);
            }
            if (asset != null) {
                try (java.io.InputStream in = context.getAssets().open(asset)) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            if (path != null) {
                return BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
