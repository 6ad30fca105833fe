// Stand-in for the map SDK's BitmapDescriptorFactory: makes BitmapDescriptors from assets, resources,
// bitmaps and views (a view is measured, laid out and drawn into a bitmap). An asset that cannot be
// read gives null; a resource that cannot be read gives a small grey square.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

import java.io.InputStream;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** The asset's image, or null when the app ships no such asset. */
    public static BitmapDescriptor fromAsset(String name) {
        Context context = SDKInitializer.getContext();
        Bitmap bitmap = null;
        if (context != null && name != null) {
            try (InputStream in = context.getAssets().open(name)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
                // no such asset: no image
            }
        }
        return fromBitmap(bitmap);
    }

    public static BitmapDescriptor fromAssetWithDpi(String name) {
        return fromAsset(name);
    }

    public static BitmapDescriptor fromResource(int resId) {
        Context context = SDKInitializer.getContext();
        Bitmap bitmap = null;
        if (context != null) {
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            } catch (Exception ignored) {
                // fall back to the placeholder below
            }
        }
        return new BitmapDescriptor(bitmap != null ? bitmap : placeholder());
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromView(View view) {
        if (view == null) {
            return null;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }

    private static Bitmap placeholder() {
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }
}
