package com.baidu.adt.hmi.taxihailingandroid.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.d_2;
import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.b.g;
import com.bumptech.glide.request.a.e;
import com.bumptech.glide.request.b.f;

public class ImageLoader {

    /**
     * load  Bitmap
     */
    public static void loadToBitmap(int loadImgId, String url, final OnGetBitmapCallback callback) {
        //路径为空，不处理
        if (TextUtils.isEmpty(url)) {
            // A null or empty url returns here, so the callback is never called.
            return;
        }

        d_2.L(Util.getApplication())
                .aM()
                .T(loadImgId) // 占位符
                .V(loadImgId) // 出错占位符
                .o(new MyGlideUrl(url)) // 数据源
                .b(new e<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, f<? super Bitmap> transition) {
                        callback.onResourceReady(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }
    /**
     * load img
     */
    public static void load(int loadImgId, String url, ImageView imageView) {
        //路径为空，不处理
        if (TextUtils.isEmpty(url)) {
            return;
        }

        j requestManager = d_2.L(Util.getApplication());
        i draweeTypeRequest;
        // url must contain "?", otherwise indexOf returns -1 and substring throws. Only the part
        // before "?" is tested for ".gif".
        if (url.substring(0, url.indexOf("?")).endsWith(".gif")) {
            draweeTypeRequest = requestManager.aN();
        } else {
            draweeTypeRequest = requestManager.aM();
        }

        ((i) ((i) draweeTypeRequest.T(loadImgId)) // 占位符
                .V(loadImgId)) // 出错占位符
                .o(new MyGlideUrl(url)) // 数据源
                .a(imageView);
    }
    /**
     * load img
     */
    public static void loadByOriginUrl(int loadImgId, String url, ImageView imageView) {
        //路径为空，不处理
        if (TextUtils.isEmpty(url)) {
            return;
        }


        // Unlike load(), this passes url as is, without MyGlideUrl.
        d_2.L(Util.getApplication())
                .aM()
                .T(loadImgId) // 占位符
                .V(loadImgId) // 出错占位符
                .D(url) // 数据源
                .a(imageView);
    }

    public interface OnGetBitmapCallback {
        void onResourceReady(Bitmap resource);
    }

    /**
     * The cache key drops the query string, so URLs that differ only after "?" share one cached
     * image.
     */
    public static class MyGlideUrl extends g {
        public MyGlideUrl(String url) {
            super(url);
        }

        @Override
        public String getCacheKey() {
            String cacheKey = super.getCacheKey();
            // The key must contain "?", or substring throws StringIndexOutOfBoundsException.
            return cacheKey.substring(0, cacheKey.indexOf("?"));
        }
    }

}
