/*
 * Positions are set and read as int arrays, and start runs the animation on the given view.
 */
package com.baidu.adt.hmi.taxihailingandroid.op;

import android.view.View;

/** 弹窗关闭时的动画：从起点位置移动到终点位置 */
public interface DialogAnimator {

  void start(View view);

  int[] getStart();

  int[] getEnd();

  void setStartPos(int[] startPos);

  void setEndPos(int[] endPos);
}
