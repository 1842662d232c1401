/*
 * Holds the app's two custom permission names as constants inside the nested permission class.
 */
package com.iflytek.elpmobile.marktool;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.iflytek.elpmobile.marktool.permission.JPUSH_MESSAGE";
    public static final String UPDATE_DOWNLOAD="com.iflytek.elpmobile.marktool.permission.UPDATE_DOWNLOAD";
  }
}
