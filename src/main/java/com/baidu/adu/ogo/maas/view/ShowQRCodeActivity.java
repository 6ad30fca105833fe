/*
 * Shows a ride QR code. Its content is the logged-in user's token, the current time in
 * milliseconds, the app version and a fixed app type, encrypted with AES, Base64-encoded and drawn
 * with ZXing into a 400×400 bitmap. On create it also starts two RxJava requests: one for an
 * unpaid order, which toggles a banner, and one for payment info, whose URL is only logged. Both
 * are held in a CompositeDisposable that is cleared in onDestroy. The market entry and the go-pay
 * button both open the bus order list.
 */
package com.baidu.adu.ogo.maas.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.adt.hmi.taxihailingandroid.BaseActivity;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.login.LoginRepository;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order.UserOrdersActivity;
import com.baidu.adu.ogo.R;
import com.baidu.adu.ogo.maas.viewmodel.ShowQrCodeViewModel;
import com.baidu.adu.ogo.response.UnpaidOrderBean;
import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.kproduce.roundcorners.RoundRelativeLayout;
import com.kproduce.roundcorners.RoundTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ShowQRCodeActivity extends BaseActivity implements View.OnClickListener{

    private ImageView qrCodeView;
    private RoundRelativeLayout market;
    private RelativeLayout qrcodeUnpaid;
    private RoundTextView qrcodeUnpaidGoPay;
    private ShowQrCodeViewModel showQrCodeViewModel;
    private String orderId;
    /**
     * Collects both request subscriptions so onDestroy can cancel them in one call.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("乘车码");
        qrCodeView = (ImageView)findViewById(R.id.qr_view);
        market = (RoundRelativeLayout)findViewById(R.id.market_order);
        qrcodeUnpaid = (RelativeLayout)findViewById(R.id.qrcode_unpaid);
        qrcodeUnpaidGoPay = (RoundTextView)findViewById(R.id.qrcode_unpaid_go_pay);
        //初始化ViewModel
        showQrCodeViewModel = new ShowQrCodeViewModel();
        disposables.add(showQrCodeViewModel.getUnpaidOrder()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unpaidOrderBean -> {
                    Log.e("TAG", new Gson().toJson(unpaidOrderBean.data));
                    // Runs on the main thread because of observeOn above, which the visibility
                    // change requires.
                    isShowUnpaid(unpaidOrderBean);
                }, throwable -> Log.d("TAG", "ShowonCreate: " + throwable)));

        disposables.add(showQrCodeViewModel.getPay(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payResponse -> {
                   String orderInfoUrl = payResponse.data.orderInfoUrl;
                    Log.d("TAG", "ShowonCreate: "+orderInfoUrl);
                }, throwable -> Log.d("TAG", "ShowonCreate: " + throwable)));
        // The QR content is built anew on every create, so the embedded start time is the moment
        // the screen opened. Drawing happens synchronously on the main thread.
        test(400,400,"png",qrCode());
        qrcodeUnpaidGoPay.setOnClickListener(this);
        market.setOnClickListener(this);
    }

    //判断是否有未完成订单
    public void isShowUnpaid(UnpaidOrderBean unpaidOrderBean) {
        // The banner shows only when data.orderNo is non-empty; a null or empty order number hides
        // it.
        if (!TextUtils.isEmpty(unpaidOrderBean.data.orderNo)){
            qrcodeUnpaid.setVisibility(View.VISIBLE);
        }else {
            qrcodeUnpaid.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a query string of the form token=…&starttime=…&appver=…&apptype=12 and returns its
     * encrypted form, or null when encryption throws.
     */
    public String qrCode(){
        return encrypt("token=" + LoginRepository.getInstance().getLoginToken()
                + "&starttime=" + System.currentTimeMillis() + "&appver="
                + AppUtils.getAppVersionName() + "&apptype=12");
    }

    //加密
    private static final String workKey = "YOUR_AES_KEY_16B";
    /**
     * Uses the UTF-8 bytes of workKey directly as the AES key with AES/CBC/PKCS5Padding. A key
     * that is not 16, 24 or 32 bytes makes init throw, and like any other exception this is
     * printed and null is returned. Padding rounds the input up to the next multiple of 16 bytes:
     * for example, 30 input bytes become 32 ciphertext bytes, which encode to 44 Base64
     * characters.
     */
    public static String encrypt(String str) {
        try {
            SecretKeySpec skc = new SecretKeySpec(workKey.getBytes("utf-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skc);
            byte[] encrypted = cipher.doFinal(str.getBytes("utf-8"));
            String s = base64Encode(encrypted);
            return s;

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * NO_WRAP keeps the output on one line, so no newline characters enter the QR content.
     */
    public static String base64Encode(byte[] bstr){
        return Base64.encodeToString(bstr,Base64.NO_WRAP);
    }


    //生成二维码
    public void test(int width, int height, String format, String content){
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);

        hints.put(EncodeHintType.MARGIN, 2);

        try {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            Bitmap bitmap = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.ARGB_8888);
            int[] pixels = new int[bitMatrix.getWidth() * bitMatrix.getHeight()];
            for (int y = 0; y < bitMatrix.getHeight(); y++) {
                for (int x = 0; x < bitMatrix.getWidth(); x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * bitMatrix.getWidth() + x] = Color.argb(255, 0, 0, 0);
                    } else {
                        pixels[y * bitMatrix.getWidth() + x] = Color.argb(255, 255, 255, 255);
                    }
                }
            }
             bitmap.setPixels(pixels, 0, bitMatrix.getWidth(), 0, 0, bitMatrix.getWidth(), bitMatrix.getHeight());
            qrCodeView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void onDestroy() {
        // clear disposes every pending request subscription, so none of them calls back into the
        // views after destruction.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void onClick(View v) {
        // The go-pay button opens the bus order list too, where the unpaid order is paid.
        if (v.getId() == R.id.market_order || v.getId() == R.id.qrcode_unpaid_go_pay){
            UserOrdersActivity.toBusOrderList(this);
        }
    }
}
