/*
 * Shares a web page to WeChat through its Open SDK, to a single chat or to the timeline depending
 * on ShareEntity.type. share checks that the WeChat client is installed, registers the app and
 * fills a WXMediaMessage. When the entity names an image, Glide loads it, it is shrunk to a square
 * thumbnail, and only then is the request sent from the load callback, so sending is asynchronous
 * in those cases. drawableToBitmap and bmpToByteArray turn the loaded Drawable into the PNG bytes
 * the message carries.
 */
package com.baidu.adt.hmi.taxihailingandroid.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareUtils {

    /**
     * Edge in pixels of the square thumbnail; images are scaled to 150×150 regardless of their
     * aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * 分享网页到微信
     */
    public static void share(Context context, final ShareEntity shareEntity) {
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        //判断是否安装微信客户端
        if (!iwxapi.isWXAppInstalled()) {
            // The user only gets a toast; no message is built or sent.
            Util.showToast("您还没有安装微信");
            return;
        }
        // Registration happens before any request is sent, including those sent later from the
        // Glide callbacks.
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        final WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = shareEntity.webUrl;
        final WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = shareEntity.title;
        msg.description = shareEntity.content;
        // Image source priority: a resource id above 0 wins, otherwise a non-empty imgSrc URL,
        // otherwise the message goes out with no thumbnail.
        if (shareEntity.imgRes > 0) {
            ((RequestBuilder) Glide.with(context)
                    .load(Integer.valueOf(shareEntity.imgRes))
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Bitmap bmp = drawableToBitmap(resource);
                            // createScaledBitmap may return the source itself when it is already
                            // 150×150, so the original is recycled only when a separate thumbnail
                            // came back.
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                            if (thumbBmp != bmp) {
                                bmp.recycle();
                            }
                            // bmpToByteArray recycles thumbBmp after encoding, so neither bitmap
                            // may be used after this line.
                            msg.thumbData = bmpToByteArray(thumbBmp, true);
                            sendShareReq(iwxapi, msg, shareEntity, context);
                            return false;
                        }
                    }).submit();
        } else if (!TextUtils.isEmpty(shareEntity.imgSrc)) {
            ((RequestBuilder) Glide.with(context)
                    .load(shareEntity.imgSrc)
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // For a URL image, a failed load still shares, just without thumbData.
                            sendShareReq(iwxapi, msg, shareEntity, context);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Bitmap bmp = drawableToBitmap(resource);
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                            if (thumbBmp != bmp) {
                                bmp.recycle();
                            }
                            msg.thumbData = bmpToByteArray(thumbBmp, true);
                            sendShareReq(iwxapi, msg, shareEntity, context);
                            return false;
                        }
                    }).submit();
        } else {
            sendShareReq(iwxapi, msg, shareEntity, context);
        }
    }

    private static void sendShareReq(IWXAPI iwxapi, WXMediaMessage msg, final ShareEntity shareEntity, Context context) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WeChat goes to a single chat; any other type, WeChatCircle or null, goes to the
        // timeline.
        req.scene = shareEntity.type == ShareType.WeChat ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        iwxapi.sendReq(req);
    }

    /**
     * Carries the share content. Each constructor sets one image source and leaves the other null
     * or 0, which decides the branch taken in share.
     */
    public static class ShareEntity {
        public String title;
        public String content;
        public String webUrl;
        public String imgSrc;
        public int imgRes;
        public ShareType type;

        public ShareEntity(String title, String content, String webUrl, String imgSrc, ShareType type) {
            this.title = title;
            this.content = content;
            this.webUrl = webUrl;
            this.imgSrc = imgSrc;
            this.type = type;
        }

        public ShareEntity(String title, String content, String webUrl, int imgRes, ShareType type) {
            this.title = title;
            this.content = content;
            this.webUrl = webUrl;
            this.imgRes = imgRes;
            this.type = type;
        }
    }

    public static enum ShareType {
        WeChat,
        WeChatCircle,
    }


    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect; the bytes are read out
        // before the stream is closed.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    private static String buildTransaction(String type) {
        // Tags the request with the type followed by the current milliseconds, so sends in
        // different milliseconds get distinct transaction strings; a null type gives the bare
        // timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 把Drawable转化成Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();//获得drawable的宽
        int height = drawable.getIntrinsicHeight();//获得drawable的高
        // The bounds must match the bitmap so that draw fills the whole canvas. A drawable with no
        // intrinsic size reports -1, and createBitmap rejects sizes that are not positive.
        drawable.setBounds(0, 0, width, height);// 设置drawable的边界
        // 设置bitmap颜色格式
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
        // Translucent drawables get ARGB_8888 to keep alpha; fully opaque ones use RGB_565, two
        // bytes per pixel with no alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);//创建bitmap
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }
}
