/*
 * Pad version of the face guide view. On its first layout it builds a square rectangle around a
 * circle centred horizontally and raised a little above the vertical centre, and returns it
 * through RoundView.getFaceRoundRect. Its circle is smaller relative to the width than
 * AppFaceDetectRoundView's because it uses WIDTH_SPACE_RATIO_LAND. processDrawState stores a dash
 * flag and asks for a redraw.
 */
package com.baidu.idl.face.platform.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.idl.face.platform.ui.ShowType;

public class PadFaceDetectRoundView extends AppCompatImageView implements RoundView {
    private static final String TAG = PadFaceDetectRoundView.class.getSimpleName();

    // 适用于高度宽度： 2：1 的控件
    private Paint mBGPaint;
    private Paint mFaceRectPaint;
    private Paint mFaceRoundPaint;
    private Paint mPathPaint;
    private PathEffect mFaceRoundPathEffect = null;

    private Rect mFaceDetectRect;
    private Rect mFaceRect;

    // view 中心点坐标
    private float mX;
    private float mY;
    // view 宽高上小的值
    private float mR;

    private boolean mIsDrawDash = true;

    public PadFaceDetectRoundView(
            Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 预留
    // 退出去时：true 进入时：false
    @Override
    public void processDrawState(boolean isDrawDash) {
        mIsDrawDash = isDrawDash;
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        float centerX = (float) (right - left) / 2;
        float centerY = (float) (bottom - top) / 2;

        // 预留高度，显示操作提示语
        float heightSpace = centerY * HEIGHT_RATIO;
        float mFaceRoundCX = centerX;
        // HEIGHT_RATIO is a static, non-final field of this class, so a change to it affects every
        // instance at its next first layout.
        float mFaceRoundCY = centerY - heightSpace;
        // The radius is 0.34 of half the width. For 1920x1200: centerX 960, centerY 600,
        // heightSpace 60, centre y 540, radius 960 - 633.6 = 326.4. After int truncation that
        // gives Rect(633, 213, 1286, 866).
        float mFaceRoundR = mFaceRoundCX - mFaceRoundCX * WIDTH_SPACE_RATIO_LAND;
        // The rectangle is built only once, so later layouts at a new size keep the first one.
        // Before the first layout getFaceRoundRect returns null.
        if (null == mFaceRect) {
            mFaceRect = new Rect((int) (mFaceRoundCX - mFaceRoundR),
                    (int) (mFaceRoundCY - mFaceRoundR),
                    (int) (mFaceRoundCX + mFaceRoundR),
                    (int) (mFaceRoundCY + mFaceRoundR));
        }
    }

    @Override
    public Rect getFaceRoundRect() {
        return mFaceRect;
    }

    /*************************************************************************************/
    public static final float HEIGHT_EXT_RATIO = 0.2f;
    public static final float SURFACE_RATIO = 0.7f;
    public static final float SURFACE_HEIGHT = 1000f;

    // 两种方案： 传百分比，传绝对距离
    // 预留头像距离顶端高度占总高度比例
    public static float HEIGHT_RATIO = 0.1f;

    public static final float WIDTH_SPACE_RATIO = 0.33f;
    /**
     * The ratio onLayout in this class uses for the radius.
     */
    public static final float WIDTH_SPACE_RATIO_LAND = 0.66f;
    // 根据颜色：透明度 | 颜色码，eg:FF FFFFFF，FF透明，FFFFFF颜色码
    // #33FFFFFF：空心坚硬颜色
    // #33000000：实心柔状颜色
    // 阴影为静态图片
    public static final int COLOR_BG = Color.parseColor("#2F2F33");
    // 边框颜色，白色
    public static final int COLOR_RECT = Color.parseColor("#FFFFFF");
    // 圆圈虚线，黄色
    public static final int COLOR_ROUND = Color.parseColor("#FFA800");

    // PATH_WIDTH/2 + PATH_SPACE
    public static final int PATH_SPACE = 16;
    // PATH_WIDTH/2 + PATH_SMALL_SPACE
    public static final int PATH_SMALL_SPACE = 12;
    public static final int PATH_WIDTH = 4;
    public static final int CIRCLE_SPACE = 5;

    private ShowType showType;

}
