/*
 * Wraps Glide calls made with the application context. Each call ignores an empty URL and uses one
 * resource as both the loading and the error placeholder. Two of the three loaders go through
 * MyGlideUrl, whose cache key drops the query string, so URLs that differ only in query parameters
 * share one cached image. loadByOriginUrl passes the plain string and keys on the full URL.
 */
package com.baidu.adt.hmi.taxihailingandroid.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {

    /**
     * load  Bitmap
     */
    public static void loadToBitmap(int loadImgId, String url, final OnGetBitmapCallback callback) {
        //路径为空，不处理
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The callback runs only when a bitmap is ready; a failed load never calls it.
        Glide.with(Util.getApplication())
                .asBitmap()
                .placeholder(loadImgId) // 占位符
                .error(loadImgId) // 出错占位符
                .load(new MyGlideUrl(url)) // 数据源
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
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

        // The application context ties the request to the app's lifetime, not to the screen that
        // holds imageView.
        RequestManager requestManager = Glide.with(Util.getApplication());
        RequestBuilder draweeTypeRequest;
        // Only the part before any "?" is tested for ".gif".
        if ((url.contains("?") ? url.substring(0, url.indexOf("?")) : url).endsWith(".gif")) {
            draweeTypeRequest = requestManager.asGif();
        } else {
            draweeTypeRequest = requestManager.asBitmap();
        }

        ((RequestBuilder) ((RequestBuilder) draweeTypeRequest.placeholder(loadImgId)) // 占位符
                .error(loadImgId)) // 出错占位符
                .load(new MyGlideUrl(url)) // 数据源
                .into(imageView);
    }
    /**
     * load img
     */
    public static void loadByOriginUrl(int loadImgId, String url, ImageView imageView) {
        //路径为空，不处理
        if (TextUtils.isEmpty(url)) {
            return;
        }


        Glide.with(Util.getApplication())
                .asBitmap()
                .placeholder(loadImgId) // 占位符
                .error(loadImgId) // 出错占位符
                .load(url) // 数据源
                .into(imageView);
    }

    public interface OnGetBitmapCallback {
        void onResourceReady(Bitmap resource);
    }

    public static class MyGlideUrl extends GlideUrl {
        public MyGlideUrl(String url) {
            super(url);
        }

        @Override
        public String getCacheKey() {
            String cacheKey = super.getCacheKey();
            // The query part, if any, is left out of the key.
            return cacheKey.contains("?") ? cacheKey.substring(0, cacheKey.indexOf("?")) : cacheKey;
        }
    }

}
