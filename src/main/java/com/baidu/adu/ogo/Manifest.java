/*
 * Holds permission name strings as compile-time constants in a nested class, so code can refer to
 * them without repeating the literals.
 */
package com.baidu.adu.ogo;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.baidu.adu.ogo.permission.MIPUSH_RECEIVE";

    public static final String RECEIVE = "com.baidu.adu.ogo.permission.sofire.RECEIVE";

    public static final String ogo = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.baidu.adu.ogo";
  }
}
