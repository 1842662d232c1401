/*
 * Fixed width and height pairs: 1080 by 720 for uploaded images and 1920 by 1080 for displayed
 * images.
 */
package com.iflytek.elpmobile.marktool.model;

public class CommonConstants {

    public final static int UPLOAD_IMAGE_WIDTH = 1080;

    public final static int UPLOAD_IMAGE_HEIGHT = 720;

    public final static int SHOW_IMAGE_WIDTH = 1920;

    public final static int SHOW_IMAGE_HEIGHT = 1080;

}
