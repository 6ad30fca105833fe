/*
 * Glide bitmap transformation that center-crops an image to the requested size and then draws it
 * with rounded corners. The corner radius is fixed in pixels when the object is built. Glide's
 * caching depends on the cache key, equals and hashCode, which all use the fixed id and that
 * radius.
 */
package com.baidu.adu.ogo.maas.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Corner radius in px of this instance.
     */
    private float radius = 0f;
    // 此处修改为想要设置的包名
    private final String id = "com.baidu.adu.ogo";
    /**
     * UTF-8 bytes of id, fed into every disk cache key; filled in by the constructor.
     */
    private byte[] idBytes;

    /**
     * 默认圆角大小
     */
    public GlideRoundTransform(Context context) {
        // Uses a 4 dp radius by default.
        this(context, 4);
    }

    /**
     * 传入圆角大小
     */
    public GlideRoundTransform(Context context, int dp) {
        try {
            idBytes = id.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        // Converts dp to px with the system display density; for example, density 3.0 and 4 dp
        // give a 12 px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
            int outHeight) {
        // Cropping first means roundCrop receives a bitmap already at outWidth by outHeight, so
        // the rounded corners sit on the visible edges.
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // A pooled bitmap of the same size is reused when one is available; otherwise a new
        // ARGB_8888 bitmap is created, which keeps an alpha channel so the corners can be
        // transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the source pixels through whatever shape is drawn; CLAMP only matters
        // outside the bitmap, and the rectangle below never goes past its bounds.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF roundRect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Drawing one rounded rectangle over the whole bitmap leaves the corner areas transparent.
        canvas.drawRoundRect(roundRect, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk cache key depends on the fixed id and the radius.
        messageDigest.update(idBytes);
        // The radius is written as its 4 raw float bytes, so transforms with different radii get
        // different disk cache entries.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when their radius matches, in line with the cache key and
        // hash.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Mixes the fixed id's hash with the radius bits, so instances that equals treats as equal
        // also share a hash code.
        return 31 * id.hashCode() + Float.floatToIntBits(radius);
    }
}
