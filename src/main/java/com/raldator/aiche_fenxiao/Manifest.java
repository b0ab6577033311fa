/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.raldator.aiche_fenxiao;

public final class Manifest {
  public static final class permission {
    public static final String aiche_fenxiao="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.raldator.aiche_fenxiao";
  }
}
