/* Stand-in for the Baidu map SDK (its renderer is native code that a JVM host cannot load): only the members the app calls, working from state it keeps. */
package com.baidu.mapapi.map;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.InputStream;

/** Makes marker images; resources and assets are read through the context the SDK was started with. */
public final class BitmapDescriptorFactory {
    static Context context;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return image == null ? null : new BitmapDescriptor(image);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return context == null ? null : fromBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetName)) {
            return fromBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            return null;
        }
    }

    public static BitmapDescriptor fromFile(String fileName) {
        return fromBitmap(BitmapFactory.decodeFile(fileName));
    }

    public static BitmapDescriptor fromView(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
