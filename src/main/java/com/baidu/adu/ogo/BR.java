/*
 * Gives each bindable property name its own int constant, 0 through 10, with _all at 0, so binding
 * calls can name a property by number.
 */
package com.baidu.adu.ogo;

public class BR {
  public static final int _all = 0;
  public static final int bean = 1;
  public static final int changeInfo = 2;
  public static final int data = 3;
  public static final int name = 4;
  public static final int onClickListener = 5;
  public static final int onEvenListener = 6;
  public static final int showCircle = 7;
  public static final int viewModel = 8;
  public static final int midv = 9;
  public static final int pathPlan = 10;
}
