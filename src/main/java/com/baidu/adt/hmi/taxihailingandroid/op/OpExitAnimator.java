/*
 * Moves a view along a quadratic curve from a start point to an end point while shrinking it to
 * nothing, over one second at constant speed. start first shifts the stored points by the view's
 * measured size and builds the curve. It then drives two animators together: one walks along the
 * path and sets the view's translation, the other scales its layout size from full to zero.
 * Callers share the start and end arrays through the getters and setters, and start edits those
 * arrays in place.
 */
package com.baidu.adt.hmi.taxihailingandroid.op;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.baidu.adt.hmi.taxihailingandroid.log.HLog;

import java.util.Arrays;

/** 视图的进出场动画 */
public class OpExitAnimator implements DialogAnimator {
  private int[] startPos, endPos;
  private PathMeasure mPathMeasure; // 用来计算贝塞尔曲线
  private float[] mCurrentPosition = new float[2]; // 当前点的实际位置

  public OpExitAnimator(int[] start, int[] end) {
    startPos = start;
    endPos = end;
    HLog.i("起终点：" + Arrays.toString(start) + "===" + Arrays.toString(end));
  }

  /**
   * 启动动画
   */
  @Override
  public void start(View view) {
    // Must run after the view is measured, because fixPos and the size animation read the measured
    // width and height.
    fixPos(view);
    Path path = new Path();
    path.moveTo(startPos[0], startPos[1]);
    // The control point sits 200 px left of and 300 px above the midpoint, which bends the path
    // upward. Example: a fixed start of (300,700) and end of (1700,200) give a control point of
    // (800,150).
    path.quadTo(
        ((float) endPos[0] + startPos[0]) / 2 - 200, ((float) startPos[1] + endPos[1]) / 2 - 300, endPos[0], endPos[1]);
    mPathMeasure = new PathMeasure(path, false);

    AnimatorSet set = new AnimatorSet();
    // The set's duration overrides its children's, so the scale animation also lasts 1000 ms.
    set.setDuration(1000);

    ValueAnimator mTranslateAnim = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
    mTranslateAnim.setDuration(1000);

    ValueAnimator mScaleAnim = ValueAnimator.ofFloat(1, 0);
    final int startWidth = view.getMeasuredWidth();
    final int startHeight = view.getMeasuredHeight();
    mTranslateAnim.setDuration(1000);
    mTranslateAnim.setInterpolator(new LinearInterpolator());// 设置匀速插值器
    mTranslateAnim.addUpdateListener(animation -> {
      // 更新当前的位置信息
      float value = (Float) (animation.getAnimatedValue());
      // Maps the distance travelled to an x,y point on the curve. That point becomes the view's
      // translation from its laid-out spot.
      mPathMeasure.getPosTan(value, mCurrentPosition, null);
      view.setTranslationX(mCurrentPosition[0]);
      view.setTranslationY(mCurrentPosition[1]);
    });

    mScaleAnim.setInterpolator(new LinearInterpolator());
    mScaleAnim.addUpdateListener(animation -> {
      float value = (Float) (animation.getAnimatedValue());
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
      // Width and height shrink linearly, e.g. 400x600 at value 0.5 becomes 200x300. The cast
      // needs the parent to hand out MarginLayoutParams.
      layoutParams.width = (int) (startWidth * value);
      layoutParams.height = (int) (startHeight * value);
      view.setLayoutParams(layoutParams);
    });

    set.play(mTranslateAnim).with(mScaleAnim);
    set.start();
  }

  /**
   * 调整起点、终点坐标
   *
   * @param view 按该View的尺寸调整
   */
  private void fixPos(View view) {
    // Translation moves the view's top-left corner, so pulling the start back by half the size
    // centres the view on the start point. The end x moves right by twice the width. Example: a
    // 400x600 view starting at (500,1000) with end (900,200) becomes start (300,700) and end
    // (1700,200).
    startPos[0] -= view.getMeasuredWidth() / 2;
    startPos[1] -= view.getMeasuredHeight() / 2;
    endPos[0] += view.getMeasuredWidth() * 2;
  }

  /**
   * 终点坐标
   */
  @Override
  public int[] getEnd() {
    return endPos;
  }

  /**
   * 起点坐标
   */
  @Override
  public int[] getStart() {
    return startPos;
  }

  /**
   * 设置动画起点坐标
   */
  @Override
  public void setStartPos(int[] startPos) {
    this.startPos = startPos;
  }

  /**
   * 设置动画终点坐标
   */
  @Override
  public void setEndPos(int[] endPos) {
    this.endPos = endPos;
  }
}
